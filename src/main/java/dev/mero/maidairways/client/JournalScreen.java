/*
 * Client screen for a flight journal item. It copies the waypoint list and book id from the item
 * stack, pages the list in the left column and shows the selected point in the right column. It
 * sends depart, rename, delete or cancel requests to the server as Network.Action messages.
 * Selection and page changes rebuild the layout and widgets through init, so page, selected and
 * draft are the only state that carries across each rebuild. A negative maid id disables
 * departing. refreshed builds a replacement screen from updated item data and keeps the page and
 * selection where it can.
 */
package dev.mero.maidairways.client;

import dev.mero.maidairways.Flights;
import dev.mero.maidairways.MaidAirways;
import dev.mero.maidairways.Network;
import dev.mero.maidairways.Waypoints;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class JournalScreen extends Screen {
    private static final int INK = 0xFF493628;
    private static final int MUTED = 0xFF887458;
    private static final int GOLD = 0xFFB18A46;

    /**
     * Entity id of the maid to fly with. When it is negative the primary button shows the meet
     * label and stays disabled.
     */
    private final int maid;
    private final UUID book;
    private final List<Waypoints.Point> points;
    /**
     * Current list page, and the index into points of the selected entry (-1 for none); init keeps
     * both, so a resize does not lose them.
     */
    private int page;
    private int selected = -1;
    /**
     * Layout values are computed in init from the window size, then read by rendering, scrolling
     * and the inner button classes.
     */
    private int left;
    private int top;
    private int panelW;
    private int panelH;
    private int columnW;
    private int listX;
    private int detailX;
    private int rows;
    private EditBox name;
    private Button rename;
    /**
     * Text typed into the name box but not yet sent, so a widget rebuild can refill the box;
     * cleared whenever the selection or page changes.
     */
    private String draft;

    public JournalScreen(int maid, ItemStack stack) {
        super(Component.translatable("item.maid_airways.flight_journal"));
        this.maid = maid;
        this.book = Waypoints.bookId(stack);
        this.points = new ArrayList<>(Waypoints.read(stack));
    }

    private Component text(String key, Object... args) {
        return Component.translatable("gui.maid_airways." + key, args);
    }

    /**
     * Returns null instead of throwing when selected is -1 or past the end of the list; every
     * caller checks for null before using the result.
     */
    private Waypoints.Point chosen() {
        return selected >= 0 && selected < points.size() ? points.get(selected) : null;
    }

    /**
     * Ceiling division that never goes below one: with 5 rows, 11 points give (11 + 4) / 5 = 3
     * pages, and an empty list still gives 1. rows is zero until init sets it, so this must not
     * run earlier.
     */
    private int pages() {
        return Math.max(1, (points.size() + rows - 1) / rows);
    }

    /**
     * Cuts the string to the pixel width while leaving room for the appended ellipsis; if the
     * width is narrower than the ellipsis, the kept part clamps to zero and only "..." remains.
     */
    private String fit(String value, int width) {
        return font.width(value) <= width ? value : font.plainSubstrByWidth(value, Math.max(0, width - font.width("..."))) + "...";
    }

    /**
     * The three vanilla dimensions get translated names; any other dimension id is shown as its
     * raw string.
     */
    private Component dimension(Waypoints.Point point) {
        return switch (point.dimension()) {
            case "minecraft:overworld" -> text("overworld");
            case "minecraft:the_nether" -> text("nether");
            case "minecraft:the_end" -> text("end");
            default -> Component.literal(point.dimension());
        };
    }

    private String coordinates(Waypoints.Point point) {
        return point.pos().getX() + ", " + point.pos().getY() + ", " + point.pos().getZ();
    }

    /**
     * Compares the stored dimension id string with the id of the level the player is in; false
     * when nothing is selected or no level is loaded.
     */
    private boolean sameDimension() {
        return chosen() != null && minecraft.level != null
                && chosen().dimension().equals(minecraft.level.dimension().location().toString());
    }

    /**
     * Distance from the player to the bottom center of the chosen block, or 0 for another
     * dimension; callers use sameDimension to tell that 0 apart from a real one.
     */
    private double distance() {
        return sameDimension() && minecraft.player != null
                ? minecraft.player.position().distanceTo(Vec3.atBottomCenterOf(chosen().pos())) : 0.0D;
    }

    /**
     * Asks Flights about the player's root vehicle rather than the player itself.
     */
    private boolean flying() {
        return minecraft.player != null && Flights.active(minecraft.player.getRootVehicle());
    }

    /**
     * Checks run in priority order, so an active flight overrides every other message. The 4096
     * limit is reported only after the selection, maid and dimension checks pass, which matches
     * the rule for enabling the depart button.
     */
    private Component status() {
        if (flying()) return text("in_flight");
        if (chosen() == null) return text("select_hint");
        if (maid < 0) return text("meet_hint");
        if (!sameDimension()) return text("other_dimension");
        if (distance() > 4096.0) return text("too_far");
        return text("ready");
    }

    @Override
    protected void init() {
        // The panel is capped at 360 by 238 and otherwise shrinks to fit the window with a small
        // margin. At full size, columnW is (360 - 52) / 2 = 154 and rows is (238 - 98) / 26 = 5,
        // giving each 24-pixel place button a 26-pixel slot.
        panelW = Math.min(360, width - 12);
        panelH = Math.min(238, height - 10);
        left = (width - panelW) / 2;
        top = (height - panelH) / 2;
        columnW = (panelW - 52) / 2;
        listX = left + 18;
        detailX = left + panelW / 2 + 10;
        rows = Math.max(1, (panelH - 98) / 26);
        // First clamps a page left over from a taller window or a longer list. Then jumps to the
        // page that holds the selection, e.g. selected 7 with 5 rows gives page 1.
        page = Math.min(page, pages() - 1);
        if (chosen() != null) page = selected / rows;

        // Buttons are created only for the points on the current page, positioned by their offset
        // within that page.
        for (int i = page * rows; i < Math.min(points.size(), (page + 1) * rows); i++) {
            addRenderableWidget(new PlaceButton(i, listX, top + 58 + (i - page * rows) * 26, columnW, 24));
        }

        PaperButton prev = addRenderableWidget(new PaperButton(listX, top + panelH - 27, 22, 20, Component.literal("<"), false, b -> turn(-1)));
        // The arrow buttons are disabled at either end of the list; turn clamps as well, so a
        // stray call changes nothing.
        prev.active = page > 0;
        prev.setTooltip(Tooltip.create(text("previous")));
        PaperButton next = addRenderableWidget(new PaperButton(listX + columnW - 22, top + panelH - 27, 22, 20, Component.literal(">"), false, b -> turn(1)));
        next.active = page + 1 < pages();
        next.setTooltip(Tooltip.create(text("next")));
        PaperButton close = addRenderableWidget(new PaperButton(left + panelW - 28, top + 9, 18, 18, Component.literal("x"), false, b -> onClose()));
        close.setTooltip(Tooltip.create(text("close")));

        // Detail widgets exist only while a point is selected; otherwise name and rename are
        // nulled, which makes canRename false and makes send fall back to the stored name.
        if (chosen() != null) {
            name = new JournalNameBox(font, detailX + 5, top + 65, columnW - 10, 12, text("name"));
            name.setBordered(false);
            name.setTextColor(INK);
            name.setMaxLength(32);
            // A pending draft wins over the stored name, so text typed before a rebuild survives
            // it.
            name.setValue(draft != null ? draft : chosen().name());
            name.setResponder(value -> {
                draft = value;
                if (rename != null) rename.active = canRename();
            });
            addRenderableWidget(name);
            // Rename and delete share the column half and half with a 6-pixel gap; rename sends
            // action 1 carrying the box text.
            rename = addRenderableWidget(new PaperButton(detailX, top + panelH - 65, (columnW - 6) / 2, 18, text("rename"), false, b -> send(1)));
            rename.active = canRename();
            PaperButton delete = addRenderableWidget(new PaperButton(detailX + (columnW + 6) / 2, top + panelH - 65, (columnW - 6) / 2, 18, text("delete"), false,
                    b -> minecraft.setScreen(new ConfirmScreen(yes -> {
                        // Returns to this journal before acting on the answer, so the player never
                        // stays on the dialog; delete sends action 2 only when confirmed.
                        minecraft.setScreen(this);
                        if (yes) send(2);
                    }, text("delete"), text("delete_named", chosen().name())))));
            delete.setTooltip(Tooltip.create(text("delete_confirm")));
        } else {
            name = null;
            rename = null;
        }

        // Captured once per init. During a flight the primary button sends action 3 to cancel;
        // otherwise it sends action 0 to depart.
        boolean cancel = flying();
        PaperButton depart = addRenderableWidget(new PaperButton(detailX, top + panelH - 27, columnW, 20,
                text(cancel ? "cancel" : maid < 0 ? "meet_maid" : "depart"), true, b -> {
            if (cancel) Network.CHANNEL.sendToServer(new Network.Action(3, maid, book, new UUID(0L, 0L), "", ClientHooks.SPEED.get()));
            else send(0);
            // The screen closes right after either request and does not wait for a reply.
            onClose();
        }));
        // Enabled by the same rules that make status report ready, so the tooltip explains why the
        // button is disabled.
        depart.active = cancel || (maid >= 0 && sameDimension() && distance() <= 4096.0);
        depart.setTooltip(Tooltip.create(status()));
    }

    /**
     * Requires a non-blank name that differs from the stored one after trimming, so adding only
     * surrounding whitespace does not enable rename.
     */
    private boolean canRename() {
        return name != null && chosen() != null && !name.getValue().isBlank() && !name.getValue().strip().equals(chosen().name());
    }

    /**
     * Discards any draft from the previous selection, then rebuilds, which also moves the page to
     * the new selection.
     */
    private void choose(int index) {
        selected = index;
        draft = null;
        rebuildWidgets();
    }

    /**
     * Moves one page, clamped to the valid range, so at an edge nothing happens. A real turn
     * clears the selection, because the selected entry would no longer be listed.
     */
    private void turn(int direction) {
        int next = Math.max(0, Math.min(pages() - 1, page + direction));
        if (next == page) return;
        page = next;
        selected = -1;
        draft = null;
        rebuildWidgets();
    }

    @Override
    public boolean mouseScrolled(double x, double y, double horizontal, double delta) {
        // Only wheel events over the list column are consumed; a positive delta (scrolling up)
        // goes back a page.
        if (x >= listX && x < listX + columnW && y >= top + 40 && y < top + panelH - 5 && delta != 0.0) {
            turn(delta > 0.0 ? -1 : 1);
            return true;
        }
        return super.mouseScrolled(x, y, horizontal, delta);
    }

    /**
     * Builds a screen from updated item data. For a different book id the fresh screen is returned
     * as is. For the same book the page is kept and the selected point is found again by id,
     * because indices shift when points are added or removed.
     */
    public JournalScreen refreshed(int maidId, ItemStack stack) {
        JournalScreen next = new JournalScreen(maidId, stack);
        if (!book.equals(next.book)) return next;
        next.page = page;
        if (chosen() != null) {
            UUID selectedId = chosen().id();
            for (int i = 0; i < next.points.size(); i++) if (next.points.get(i).id().equals(selectedId)) next.selected = i;
            // If the selected point is gone, the same index is kept, clamped to the last entry:
            // selected 5 with 3 points left becomes 2. An empty list leaves nothing selected.
            if (next.selected < 0 && !next.points.isEmpty()) next.selected = Math.min(selected, next.points.size() - 1);
        }
        return next;
    }

    /**
     * Does nothing without a selection. The name sent is the box text when the box exists,
     * otherwise the stored name, and every action carries the current speed setting.
     */
    private void send(int type) {
        if (chosen() == null) return;
        Network.CHANNEL.sendToServer(new Network.Action(type, maid, book, chosen().id(),
                name == null ? chosen().name() : name.getValue(), ClientHooks.SPEED.get()));
    }

    private void label(GuiGraphics g, Component value, int x, int y, int color, int maxWidth) {
        g.drawString(font, fit(value.getString(), maxWidth), x, y, color, false);
    }

    /**
     * Paints the frame in layers, each fill over the last: shadow, dark cover, inner cover, two
     * paper pages split at the middle, stitch marks down the spine and corner studs. After that
     * come the header icon, title, subtitle, point count and the two column headings.
     */
    private void panel(GuiGraphics g) {
        g.fill(left + 3, top + 4, left + panelW + 3, top + panelH + 4, 0x80000000);
        g.fill(left, top + 2, left + panelW, top + panelH - 2, 0xFF33242A);
        g.fill(left + 2, top, left + panelW - 2, top + panelH, 0xFF33242A);
        g.fill(left + 3, top + 3, left + panelW - 3, top + panelH - 3, 0xFF65434A);
        g.fill(left + 5, top + 4, left + panelW - 5, top + 5, 0xFFA27467);
        int middle = left + panelW / 2;
        g.fill(left + 8, top + 35, left + panelW - 8, top + panelH - 6, 0xFFB59A70);
        g.fill(left + 10, top + 34, middle - 3, top + panelH - 9, 0xFFEEE1BD);
        g.fill(middle + 3, top + 34, left + panelW - 10, top + panelH - 9, 0xFFF5E9C9);
        g.fill(middle - 5, top + 35, middle - 3, top + panelH - 10, 0xFFD3BD92);
        g.fill(middle + 3, top + 35, middle + 5, top + panelH - 10, 0xFFDDCAA2);
        for (int y = top + 47; y < top + panelH - 14; y += 16) g.fill(middle - 1, y, middle + 1, y + 4, 0xFF987850);
        for (int x : new int[] {left + 5, left + panelW - 8}) {
            g.fill(x, top + 5, x + 3, top + 8, 0xFFD4AD59);
            g.fill(x, top + panelH - 8, x + 3, top + panelH - 5, 0xFFD4AD59);
        }
        g.renderItem(new ItemStack(MaidAirways.JOURNAL.get()), left + 14, top + 10);
        g.drawString(font, title, left + 36, top + 9, 0xFFFFEBC5, false);
        label(g, text("subtitle"), left + 36, top + 21, 0xFFCFACA0, panelW - 112);
        String capacity = points.size() + " / 64";
        g.drawString(font, capacity, left + panelW - 37 - font.width(capacity), top + 15, 0xFFE4C789, false);
        label(g, text("places"), listX, top + 43, INK, columnW);
        label(g, text("destination"), detailX, top + 43, INK, columnW);
        g.fill(listX, top + 54, listX + columnW, top + 55, 0xFFCBB58D);
        g.fill(detailX, top + 54, detailX + columnW, top + 55, 0xFFCBB58D);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float dt) {
        // Widgets are drawn by hand only after all panel text, so buttons appear on top of the
        // paper.
        renderBackground(g, mx, my, dt);
        panel(g);
        if (points.isEmpty()) g.drawWordWrap(font, text("empty"), listX + 5, top + 72, columnW - 10, MUTED);
        // One-based page counter, e.g. page 0 of 3 reads 1 / 3.
        String count = page + 1 + " / " + pages();
        g.drawString(font, count, listX + (columnW - font.width(count)) / 2, top + panelH - 21, MUTED, false);

        if (chosen() != null) {
            g.fill(detailX, top + 59, detailX + columnW, top + 81, 0xFFCCB48A);
            g.fill(detailX + 1, top + 60, detailX + columnW - 1, top + 80, 0xFFFFF4D8);
            label(g, text("world"), detailX, top + 88, MUTED, columnW);
            label(g, dimension(chosen()), detailX, top + 101, INK, columnW);
            int[] values = {chosen().pos().getX(), chosen().pos().getY(), chosen().pos().getZ()};
            String[] axes = {"X", "Y", "Z"};
            for (int i = 0; i < 3; i++) {
                g.drawString(font, axes[i], detailX, top + 115 + i * 11, GOLD, false);
                g.drawString(font, Integer.toString(values[i]), detailX + 18, top + 115 + i * 11, INK, false);
            }
            // The rounded distance is shown only when the point is in the player's dimension.
            if (sameDimension()) label(g, text("distance", Math.round(distance())), detailX, top + 151, MUTED, columnW);
        } else {
            g.renderItem(new ItemStack(MaidAirways.JOURNAL.get()), detailX + (columnW - 16) / 2, top + 78);
            g.drawWordWrap(font, text("select_description"), detailX + 8, top + 110, columnW - 16, MUTED);
        }
        label(g, status(), detailX, top + panelH - 41, MUTED, columnW);
        for (Renderable widget : renderables) widget.render(g, mx, my, dt);

        // Hovering the world and coordinate area of the detail column shows the dimension and all
        // coordinates in one tooltip, because the drawn dimension line may be cut short.
        if (chosen() != null && mx >= detailX && mx < detailX + columnW && my >= top + 87 && my < top + 147) {
            g.renderTooltip(font, Component.literal(dimension(chosen()).getString() + " · " + coordinates(chosen())), mx, my);
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * List entry bound to one index in points. Clicking selects that point, and the tooltip
     * repeats the full name, dimension and coordinates.
     */
    private final class PlaceButton extends Button {
        private final int index;

        PlaceButton(int index, int x, int y, int w, int h) {
            super(x, y, w, h, Component.literal(points.get(index).name()), b -> choose(index), DEFAULT_NARRATION);
            this.index = index;
            Waypoints.Point point = points.get(index);
            setTooltip(Tooltip.create(Component.literal(point.name() + "\n" + dimension(point).getString() + " · " + coordinates(point))));
        }

        @Override
        public void renderWidget(GuiGraphics g, int mx, int my, float dt) {
            // The selected entry gets a darker fill and a gold strip on its left edge; hover or
            // focus lightens the other entries.
            boolean chosen = index == selected;
            Waypoints.Point point = points.get(index);
            int bg = chosen ? 0xFFDFC38D : isHoveredOrFocused() ? 0xFFE9D7AD : 0xFFEDDFBB;
            g.fill(getX(), getY(), getX() + width, getY() + height, bg);
            g.fill(getX(), getY() + height - 1, getX() + width, getY() + height, 0xFFD3BF96);
            if (chosen) g.fill(getX(), getY(), getX() + 3, getY() + height, GOLD);
            // One-based, zero-padded number at the right edge, e.g. index 6 shows 07; the name is
            // cut 29 pixels short of the width to leave room for it.
            String number = String.format(Locale.ROOT, "%02d", index + 1);
            g.drawString(font, fit(point.name(), width - 29), getX() + 7, getY() + 3, INK, false);
            g.drawString(font, number, getX() + width - 15, getY() + 3, MUTED, false);
            g.drawString(font, fit(coordinates(point), width - 14), getX() + 7, getY() + 14, MUTED, false);
        }
    }

    /**
     * Paper-styled button used for paging, closing and detail actions; primary marks the dark
     * depart button.
     */
    private class PaperButton extends Button {
        private final boolean primary;

        PaperButton(int x, int y, int w, int h, Component message, boolean primary, OnPress press) {
            super(x, y, w, h, message, press, DEFAULT_NARRATION);
            this.primary = primary;
        }

        @Override
        public void renderWidget(GuiGraphics g, int mx, int my, float dt) {
            boolean hover = isHoveredOrFocused();
            // Colors depend on active first, then primary, then hover; disabled buttons share one
            // muted look whether primary or not.
            int edge = active ? primary ? 0xFF66502E : 0xFFAD936B : 0xFFB9AA8E;
            int fill = active ? primary ? hover ? 0xFF947347 : 0xFF795B36 : hover ? 0xFFFFF4D8 : 0xFFE4D2AA : 0xFFD6C9AD;
            g.fill(getX(), getY(), getX() + width, getY() + height, edge);
            g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, fill);
            g.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + 2, active ? 0xFFC4A774 : 0xFFE5D8BC);
            String label = fit(getMessage().getString(), width - 8);
            // The label is cut to the width minus 8 pixels and centered; the vertical offset
            // (height - 8) / 2 is 5 for an 18-pixel button.
            g.drawString(font, label, getX() + (width - font.width(label)) / 2, getY() + (height - 8) / 2,
                    active ? primary ? 0xFFFFEDC7 : INK : 0xFF948570, false);
        }
    }
}
