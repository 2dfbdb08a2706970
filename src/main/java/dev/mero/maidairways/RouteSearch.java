/*
 * Runs an incremental A* search over integer cells relative to an origin at (0,0,0), confined to a
 * cube of half-width radius around it. The caller supplies a clear predicate, an edge predicate
 * for each step, a goal test and an extra step cost. advance works in slices bounded by a node
 * count and a nanoTime deadline, so one search can span many calls until done is true. path then
 * rebuilds the route through the parent links. If no goal was reached, path can return a partial
 * route to the best cell found on the cube's surface.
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
import java.util.function.ToDoubleFunction;

public final class RouteSearch {
    public record Cell(int x, int y, int z) {
        /**
         * Manhattan distance, which is also the A* heuristic toward target.
         */
        public double distance(Cell other) {
            return Math.abs(x - other.x) + Math.abs(y - other.y) + Math.abs(z - other.z);
        }
    }

    /**
     * Only the six face neighbours are used, so every step moves one cell along a single axis.
     */
    private static final int[][] DIRS = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
    private final Cell start;
    private final Cell target;
    private final Predicate<Cell> clear;
    private final Predicate<Cell> goal;
    private final BiPredicate<Cell, Cell> edge;
    private final ToDoubleFunction<Cell> penalty;
    private final int radius;
    private final int limit;
    /**
     * cost holds the best known path cost per cell, parent the predecessor used to rebuild routes,
     * and clearance caches clear results so each cell's predicate runs at most once.
     */
    private final Map<Cell, Double> cost = new HashMap<>();
    private final Map<Cell, Cell> parent = new HashMap<>();
    private final Map<Cell, Boolean> clearance = new HashMap<>();
    /**
     * Nodes are ordered by score, and ties go to the lower path cost.
     */
    private final PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingDouble(Node::score)
            .thenComparingDouble(Node::cost));
    private Cell reached;
    private Cell frontier;
    private int expanded;
    private boolean done;

    public RouteSearch(Cell target, Predicate<Cell> clear, BiPredicate<Cell, Cell> edge,
                       Predicate<Cell> goal, ToDoubleFunction<Cell> penalty, int radius, int limit) {
        // The search always starts at the origin, so target and every cell passed to the
        // predicates are relative to it.
        this.start = new Cell(0, 0, 0);
        this.target = target; this.clear = clear; this.edge = edge; this.goal = goal;
        this.penalty = penalty; this.radius = radius; this.limit = limit;
        cost.put(start, 0D);
        open.add(new Node(start, 0, start.distance(target)));
    }

    public void advance(int maxNodes, long deadlineNanos) {
        // maxNodes is decremented once per poll, including stale nodes that are skipped.
        while (!done && maxNodes-- > 0 && System.nanoTime() < deadlineNanos) {
            // Stops when the queue is empty, after limit expansions, or when more than 4 × limit
            // cells have a recorded cost; with limit 2000, that is 2000 expansions or 8000 cells.
            if (open.isEmpty() || expanded >= limit || cost.size() > limit * 4) { done = true; break; }
            Node node = open.poll();
            // Lazy deletion: a queue entry whose cost is above the cell's best recorded cost is
            // stale and is skipped.
            if (node.cost > cost.getOrDefault(node.cell, Double.MAX_VALUE)) continue;
            expanded++;
            if (goal.test(node.cell)) { reached = node.cell; done = true; break; }
            // Chebyshev distance from the origin; it equals radius only for cells on the cube's
            // surface.
            int range = Math.max(Math.abs(node.cell.x), Math.max(Math.abs(node.cell.y), Math.abs(node.cell.z)));
            // Keeps the surface cell with the smallest Manhattan distance to target as the
            // fallback end for path.
            if (range == radius && (frontier == null || node.cell.distance(target) < frontier.distance(target))) {
                frontier = node.cell;
            }
            // When the target lies outside the cube, the first cell popped on the cube's surface
            // ends the search and becomes the frontier.
            if (range == radius && Math.max(Math.abs(target.x), Math.max(Math.abs(target.y), Math.abs(target.z))) > radius) {
                frontier = node.cell; done = true; break;
            }
            for (int[] d : DIRS) {
                Cell candidate = new Cell(node.cell.x + d[0], node.cell.y + d[1], node.cell.z + d[2]);
                if (Math.abs(candidate.x) > radius || Math.abs(candidate.y) > radius
                        || Math.abs(candidate.z) > radius) continue;
                // Each step costs 1 plus the penalty, and a negative penalty is treated as 0.
                double next = node.cost + 1 + Math.max(0, penalty.applyAsDouble(candidate));
                // clear is consulted only for a cheaper route, and computeIfAbsent caches its
                // answer.
                if (next >= cost.getOrDefault(candidate, Double.MAX_VALUE)
                        || !clearance.computeIfAbsent(candidate, clear::test)) continue;
                // edge is checked after clear and is not cached, because it depends on the cell
                // the step comes from.
                if (!edge.test(node.cell, candidate)) continue;
                cost.put(candidate, next);
                parent.put(candidate, node.cell);
                // The heuristic is weighted by 1.15, which favours cells nearer the target; for
                // example, a path cost of 5 with distance 10 gives a score of 16.5.
                open.add(new Node(candidate, next, next + candidate.distance(target) * 1.15));
            }
        }
    }

    public boolean done() { return done; }
    public boolean reached() { return reached != null; }
    public int expanded() { return expanded; }

    /**
     * Returns an empty list until the search is done. Otherwise it walks the parent links back
     * from the reached cell, or from the frontier when allowFrontier is true, giving cells in
     * order with the origin excluded and the end included.
     */
    public List<Cell> path(boolean allowFrontier) {
        Cell end = reached != null ? reached : allowFrontier ? frontier : null;
        if (!done || end == null) return List.of();
        LinkedList<Cell> result = new LinkedList<>();
        for (Cell cell = end; !cell.equals(start); cell = parent.get(cell)) {
            // A broken parent chain yields an empty route rather than a partial one.
            if (cell == null) return List.of();
            result.addFirst(cell);
        }
        return result;
    }

    private record Node(Cell cell, double cost, double score) { }
}
