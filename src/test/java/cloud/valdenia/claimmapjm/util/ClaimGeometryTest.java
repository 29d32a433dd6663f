/*
 * Checks ClaimGeometry.toComponents, which groups chunk cells into edge-connected components and
 * traces each one's outline as rings of packed block positions at the given y. Expected points are
 * chunk coordinates times 16, and only corners appear, not every chunk edge. The outer ring comes
 * first and holes follow. Rings are compared after rotating or as sets, so only their starting
 * point is left unchecked.
 */
package cloud.valdenia.claimmapjm.util;

import static org.junit.jupiter.api.Assertions.*;

import cloud.valdenia.claimmapjm.util.ClaimGeometry.Cell;
import cloud.valdenia.claimmapjm.util.ClaimGeometry.Component;
import cloud.valdenia.claimmapjm.util.ClaimGeometry.Ring;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class ClaimGeometryTest {
    /**
     * Takes x,z pairs.
     */
    static Set<Cell> cells(int... xz) {
        Set<Cell> s = new HashSet<>();
        for (int i = 0; i < xz.length; i += 2) s.add(new Cell(xz[i], xz[i + 1]));
        return s;
    }

    static List<String> pts(Ring r) {
        List<String> l = new ArrayList<>();
        // Points are packed BlockPos longs, unpacked with BlockPos.getX, getY and getZ.
        for (long p : r.points) l.add(BlockPos.getX(p) + "," + BlockPos.getY(p) + "," + BlockPos.getZ(p));
        return l;
    }

    @Test
    void diagonalCellsAreSeparateComponents() {
        // (0,0) meets (1,1) only at a corner, so it forms its own component, while (1,1) and (1,2)
        // share an edge.
        List<Component> cs = new ArrayList<>(ClaimGeometry.toComponents(cells(0, 0, 1, 1, 1, 2), 0));
        // Sorted by size so the checks don't depend on the order the components come back in.
        cs.sort(Comparator.comparingInt(c -> c.cellCount));
        assertEquals(2, cs.size());
        assertEquals(1, cs.get(0).cellCount);
        assertEquals(cells(0, 0), cs.get(0).cells);
        assertEquals(2, cs.get(1).cellCount);
        assertEquals(cells(1, 1, 1, 2), cs.get(1).cells);
    }

    @Test
    void lShapeRingHasCornersOnly() {
        List<Component> cs = ClaimGeometry.toComponents(cells(0, 0, 0, 1, 0, 2, 1, 2), -60);
        assertEquals(1, cs.get(0).rings.size());
        List<String> p = pts(cs.get(0).rings.get(0));
        // Rotated to start at 0,-60,0 because the starting point is not fixed; the order and
        // direction still are.
        Collections.rotate(p, -p.indexOf("0,-60,0"));
        assertEquals(List.of("0,-60,0", "16,-60,0", "16,-60,32", "32,-60,32", "32,-60,48", "0,-60,48"), p);
    }

    @Test
    void holeGivesOuterRingFirst() {
        Set<Cell> s = new HashSet<>();
        // Chunks x -2..0 by z 15..17 with the centre removed: 8 cells around a one-chunk hole.
        for (int x = -2; x <= 0; x++) for (int z = 15; z <= 17; z++) s.add(new Cell(x, z));
        s.remove(new Cell(-1, 16));
        List<Component> cs = ClaimGeometry.toComponents(s, 64);
        assertEquals(1, cs.size());
        assertEquals(8, cs.get(0).cellCount);
        List<Ring> rings = cs.get(0).rings;
        assertEquals(2, rings.size());
        // The outline spans blocks x -32..16 and z 240..288; the hole is the centre chunk's
        // square, -16..0 by 256..272.
        assertEquals(Set.of("-32,64,240", "16,64,240", "16,64,288", "-32,64,288"), new HashSet<>(pts(rings.get(0))));
        assertEquals(4, rings.get(0).points.size());
        assertEquals(Set.of("-16,64,256", "0,64,256", "0,64,272", "-16,64,272"), new HashSet<>(pts(rings.get(1))));
        assertEquals(4, rings.get(1).points.size());
    }

    @Test
    void holeTouchingOutlineAtCornerIsItsOwnRing() {
        // A 3x3 block missing (1,1) and (2,2). The hole at (1,1) meets the notch at point 32,32
        // yet stays a ring of its own.
        List<Component> cs = ClaimGeometry.toComponents(cells(0, 0, 1, 0, 2, 0, 0, 1, 2, 1, 0, 2, 1, 2), 0);
        assertEquals(1, cs.size());
        List<Ring> rings = cs.get(0).rings;
        assertEquals(2, rings.size());
        List<String> outer = pts(rings.get(0));
        Collections.rotate(outer, -outer.indexOf("0,0,0"));
        assertEquals(List.of("0,0,0", "48,0,0", "48,0,32", "32,0,32", "32,0,48", "0,0,48"), outer);
        assertEquals(Set.of("16,0,16", "32,0,16", "32,0,32", "16,0,32"), new HashSet<>(pts(rings.get(1))));
        assertEquals(4, rings.get(1).points.size());
    }

    @Test
    void boundsAndCentre() {
        Ring r = ClaimGeometry.toComponents(cells(2, -3), 0).get(0).rings.get(0);
        // Cell (2,-3) spans blocks 32..47 and -48..-33. The bounds are in chunks with the max one
        // past (3 and -2), and the centre block is 32+8=40 and -48+8=-40.
        assertEquals(List.of(2, 3, -3, -2, 40, -40), List.of(r.minX, r.maxX, r.minZ, r.maxZ, r.centerBlockX, r.centerBlockZ));
    }
}
