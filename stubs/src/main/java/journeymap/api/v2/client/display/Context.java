// Stand-in for JourneyMap's display Context: which map UI and map type.
package journeymap.api.v2.client.display;

public interface Context {
    enum UI {
        Fullscreen
    }

    enum MapType {
        Day, Night, Topo, Biome
    }
}
