package com.zalvevik.superclasses;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * A horizontal scroll pane of pages, one pane width apart (each page is the pane width less the
 * page spacing, with half the spacing on either side), so paging by the pane width lands on the
 * next page; when a drag or fling ends it settles on the nearest page.
 */
public class PagedScrollPane extends ScrollPane {

    private final Table content;
    private boolean wasPanDragFling = false;
    private float pageSpacing;

    public PagedScrollPane() {
        // Starts with no actor; the content is set once its padding is in place.
        super(null);
        content = new Table();
        setPageSpacing(50);
        setActor(content);
    }

    public void setPageSpacing(float pageSpacing) {
        this.pageSpacing = pageSpacing;
        // Half the spacing at each end, so the first and last pages sit like the others.
        content.pad(0, pageSpacing / 2, 0, pageSpacing / 2);
        invalidate();
    }

    public void addPage(Actor page) {
        // Pages fill the pane's height; their width is set in layout.
        content.add(page).expandY().fillY();
    }

    public int getPageCount() {
        // Every child of the content counts as a page.
        return content.getChildren().size;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Snaps once, on the first frame after panning, dragging and flinging all stop.
        if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
            wasPanDragFling = false;
            scrollToPage();
        } else if (isPanning() || isDragging() || isFlinging()) {
            wasPanDragFling = true;
        }
    }

    @Override
    public void layout() {
        // Pages are sized from the current pane width before every layout.
        sizePages(getWidth());
        super.layout();
    }

    private void sizePages(float width) {
        for (Cell<?> cell : content.getCells())
            cell.width(width - pageSpacing).space(pageSpacing);
        content.invalidate();
    }

    private void scrollToPage() {
        final float width = getWidth();
        final float scrollX = getScrollX();
        final float maxX = getMaxX();
        // At either end, the pane does not snap.
        if (scrollX >= maxX || scrollX <= 0)
            return;
        SnapshotArray<Actor> pages = content.getChildren();
        float pageX = 0;
        for (Actor page : pages) {
            pageX = page.getX();
            // Picks the first page whose middle lies right of scrollX, or the last page if none
            // does.
            if (scrollX < pageX + page.getWidth() * 0.5f)
                break;
        }
        // Centres the chosen page, clamped to 0..maxX. With an 800 pane and 750 pages, the second
        // page at x 825 gives 825 - 25 = 800.
        setScrollX(Math.max(0, Math.min(maxX, pageX - (width - pages.get(0).getWidth()) / 2)));
    }
}
