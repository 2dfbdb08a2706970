/*
 * Runs an A* search over integer cells measured from the origin, which is the start, toward a
 * target cell. Each step moves one unit along one axis at cost 1, with straight-line distance to
 * the target as the estimate. Callers supply a cell test and an optional edge test, and no cell
 * outside the cube of the given radius is ever expanded. The search ends when the target is
 * polled, the queue empties or the poll budget runs out. The path is then rebuilt through the
 * parents map to whichever polled cell came closest to the target.
 */
package dev.mero.maidairways;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

/** Small 3-D A* search on a grid around the origin; falls back to the closest reached cell. */
public final class GridPath {
    public record Cell(int x, int y, int z) {
        Cell add(int[] d) { return new Cell(x + d[0], y + d[1], z + d[2]); }
        double distance(Cell b) {
            return Math.sqrt((double) (x - b.x) * (x - b.x) + (double) (y - b.y) * (y - b.y)
                    + (double) (z - b.z) * (z - b.z));
        }
    }
    private record Node(Cell cell, double g, double f) { }

    private static final int[][] DIRS = {{1,0,0},{-1,0,0},{0,1,0},{0,-1,0},{0,0,1},{0,0,-1}};

    public static List<Cell> find(Cell target, Predicate<Cell> clear, int radius, int budget) {
        return find(target, clear, (from, to) -> true, radius, budget);
    }

    public static List<Cell> find(Cell target, Predicate<Cell> clear, BiPredicate<Cell, Cell> edgeClear,
            int radius, int budget) {
        Cell start = new Cell(0, 0, 0);
        Cell best = start;
        Map<Cell, Double> costs = new HashMap<>();
        Map<Cell, Cell> parents = new HashMap<>();
        PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingDouble(Node::f));
        costs.put(start, 0D);
        open.add(new Node(start, 0, start.distance(target)));
        // The budget counts every poll, stale ones included, so a budget of 0 polls nothing and
        // returns an empty path.
        while (!open.isEmpty() && budget-- > 0) {
            Node n = open.poll();
            // A cell can be queued again when a cheaper route to it turns up, so an entry whose g
            // exceeds the recorded cost is stale and is skipped.
            if (n.g > costs.getOrDefault(n.cell, Double.MAX_VALUE)) continue;
            if (n.cell.distance(target) < best.distance(target)) best = n.cell;
            if (n.cell.equals(target)) { best = target; break; }
            for (int[] d : DIRS) {
                Cell next = n.cell.add(d);
                double cost = n.g + 1;
                // The cost check runs before the radius and predicate checks, so callers' tests
                // run only for cells that would get a better cost.
                if (cost >= costs.getOrDefault(next, Double.MAX_VALUE)) continue;
                if (Math.abs(next.x) > radius || Math.abs(next.y) > radius
                        || Math.abs(next.z) > radius || !clear.test(next)
                        || !edgeClear.test(n.cell, next)) continue;
                costs.put(next, cost); parents.put(next, n.cell);
                open.add(new Node(next, cost, cost + next.distance(target)));
            }
        }
        LinkedList<Cell> path = new LinkedList<>();
        // Walks parents back from best and prepends each cell, so the list runs from the first
        // step to best and leaves out the origin. For a clear target (2,0,0) this gives
        // [(1,0,0),(2,0,0)]; a target at the origin gives an empty list.
        for (Cell c = best; !c.equals(start); c = parents.get(c)) {
            if (c == null) return List.of();
            path.addFirst(c);
        }
        return path;
    }
}
