package cloud.valdenia.claimmapjm.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;

/**
 * Chunk-set geometry: flood fill into 4-connected Components, then trace
 * each component's boundary into rings, simplify collinear vertices, and emit packed
 * BlockPos-long vertices (chunk granularity; y passed in).
 */
public final class ClaimGeometry {
	private ClaimGeometry() {}

	/** integer chunk cell (a 16x16 block region) */
	public record Cell(int x, int z) {}
	public static final class Ring {
		public final List<Long> points;   // packed BlockPos longs, closed loop (implied)
		public final int minX, minZ, maxX, maxZ; // chunk cells
		public final int centerBlockX, centerBlockZ;
		Ring(List<Long> points, int minX, int minZ, int maxX, int maxZ) {
			this.points = points;
			this.minX = minX; this.minZ = minZ; this.maxX = maxX; this.maxZ = maxZ;
			// For a single cell at x=2, minX=2 and maxX=3, so centerBlockX=40, the middle of
			// blocks 32..47.
			this.centerBlockX = (minX + maxX) * 8;  // center of span in chunk cells, /2*16
			this.centerBlockZ = (minZ + maxZ) * 8;
		}
	}

	public static final class Component {
		public final List<Ring> rings;
		public final int cellCount;
		/** exact chunk cells of this component */
		public final Set<Cell> cells;
		Component(List<Ring> rings, int cellCount, Set<Cell> cells) {
			this.rings = rings; this.cellCount = cellCount; this.cells = cells;
		}
	}

	/**
	 * Split cell set into 4-connected components, trace each region's boundary into closed
	 * rings on the chunk grid, simplify collinear vertices, and emit vertices as packed
	 * BlockPos longs at block coordinates (chunk cell * 16) at the given {@code y}.
	 */
	public static List<Component> toComponents(Set<Cell> cells, int y) {
		List<Component> result = new ArrayList<>();
		Set<Cell> visited = new HashSet<>();
		for (Cell start : cells) {
			if (visited.contains(start)) continue;
			Set<Cell> comp = new HashSet<>();
			List<Cell> stack = new ArrayList<>();
			stack.add(start);
			visited.add(start);
			while (!stack.isEmpty()) {
				Cell c = stack.remove(stack.size() - 1);
				comp.add(c);
				for (int[] d : DIRS) {
					Cell n = new Cell(c.x + d[0], c.z + d[1]);
					// visited.add is true only the first time, so each cell is pushed once.
					if (cells.contains(n) && visited.add(n)) stack.add(n);
				}
			}
			List<Ring> rings = buildBoundaryRings(comp, y);
			result.add(new Component(rings, comp.size(), comp));
		}
		return result;
	}

	private static final int[][] DIRS = { {1,0}, {-1,0}, {0,1}, {0,-1} };

    // Each boundary edge is a directed segment keyed by its starting vertex, walked to
	// produce rings.
    private static final long OFFSET = 2_000_000L; // shift negatives -> unsigned x,z in key

    /**
     * Edge directions run right along the top, down the right, left along the bottom and up the
     * left, so each edge ends where the next edge of the same outline starts.
     */
    private static List<Ring> buildBoundaryRings(Set<Cell> comp, int y) {
        // each cell spans unit square (x..x+1, z..z+1) in chunk units
        List<Edge> edges = new ArrayList<>();
        for (Cell c : comp) {
            int x = c.x, z = c.z;
            if (!comp.contains(new Cell(x, z - 1))) edges.add(new Edge(x, z, x + 1, z));
            if (!comp.contains(new Cell(x, z + 1))) edges.add(new Edge(x + 1, z + 1, x, z + 1));
            if (!comp.contains(new Cell(x - 1, z))) edges.add(new Edge(x, z + 1, x, z));
            if (!comp.contains(new Cell(x + 1, z))) edges.add(new Edge(x + 1, z, x + 1, z + 1));
        }
		Map<Long, List<Edge>> byStart = new HashMap<>();
		// Two edges start at the same vertex where a hole touches the outline or another hole at a corner.
		for (Edge e : edges) byStart.computeIfAbsent(key(e.ax, e.az), k -> new ArrayList<>()).add(e);
		Set<Edge> used = new HashSet<>();
		List<Ring> rings = new ArrayList<>();
		for (Edge first : edges) {
			if (used.contains(first)) continue;
			List<int[]> raw = new ArrayList<>();
			Edge cur = first;
			int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
			// The walk stops when it gets back to the first edge, reaches an edge already used, or
			// finds no edge starting at the current end point.
			while (cur != null && used.add(cur)) {
				// Vertex coords are in chunk-cell units. Emit them as
				// packed BlockPos longs at chunk*16.
				raw.add(new int[]{cur.ax, cur.az});
				minX = Math.min(minX, cur.ax); minZ = Math.min(minZ, cur.az);
				// Over a closed ring every vertex is both a start and an end, so taking the
				// minimum from starts and the maximum from ends still covers the whole ring. The
				// maximum is a vertex coordinate, one past the last cell.
				maxX = Math.max(maxX, cur.bx); maxZ = Math.max(maxZ, cur.bz);
				Edge in = cur;
				cur = null;
				// Of two edges starting at the end point, the walk takes the left turn, away from
				// the cell it passed, so a hole touching at that corner stays a ring of its own.
				for (Edge e : byStart.getOrDefault(key(in.bx, in.bz), List.of()))
					if (cur == null || (e.bx - e.ax == in.bz - in.az && e.bz - e.az == in.ax - in.bx)) cur = e;
				if (cur == first) break;
			}
			List<int[]> simple = simplifyCollinear(raw);
			List<Long> pts = new ArrayList<>(simple.size());
			// Shifting by 4 turns a chunk vertex into a block coordinate, so vertex 3 becomes
			// block 48.
			for (int[] p : simple) pts.add(BlockPos.asLong(p[0] << 4, y, p[1] << 4));
			// Rings with fewer than three corners are dropped.
			if (pts.size() >= 3) rings.add(new Ring(pts, minX, minZ, maxX, maxZ));
		}
		// The outer ring reaches furthest west, so sorting by minX puts it first whatever edge the walk began on.
		rings.sort((p, q) -> Integer.compare(p.minX, q.minX));
		return rings;
	}

	private static List<int[]> simplifyCollinear(List<int[]> pts) {
		int n = pts.size();
		if (n < 3) return pts;
		boolean[] keep = new boolean[n];
		for (int i = 0; i < n; i++) {
			int[] prev = pts.get((i - 1 + n) % n);
			int[] here = pts.get(i);
			int[] next = pts.get((i + 1) % n);
			int dx1 = Integer.compare(here[0], prev[0]), dz1 = Integer.compare(here[1], prev[1]);
			int dx2 = Integer.compare(next[0], here[0]), dz2 = Integer.compare(next[1], here[1]);
			// Compares only the sign of each step, so a point between two steps in the same
			// direction is dropped.
			keep[i] = (dx1 != dx2) || (dz1 != dz2); // direction change = corner
		}
		List<int[]> out = new ArrayList<>();
		for (int i = 0; i < n; i++) if (keep[i]) out.add(pts.get(i));
		// An empty result falls back to the unsimplified points.
		return out.isEmpty() ? pts : out;
	}

    private static long key(long x, long z) {
        // Each coordinate is masked to 32 bits, x in the low half and z in the high half, so x=-1
        // stores 1_999_999.
        long ux = (x + OFFSET) & 0xFFFFFFFFL;
        long uz = (z + OFFSET) & 0xFFFFFFFFL;
        return ux | (uz << 32);
    }

    private record Edge(int ax, int az, int bx, int bz) {}
}
