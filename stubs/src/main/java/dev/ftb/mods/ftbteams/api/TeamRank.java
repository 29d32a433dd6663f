// Stand-in for FTB Teams' TeamRank, ordered from no relation to owner.
package dev.ftb.mods.ftbteams.api;

public enum TeamRank {
    NONE, ALLY, MEMBER, OFFICER, OWNER;

    public boolean isMemberOrBetter() {
        return compareTo(MEMBER) >= 0;
    }

    public boolean isOfficerOrBetter() {
        return compareTo(OFFICER) >= 0;
    }
}
