import javax.microedition.lcdui.Graphics;

public abstract class Drawable {

  public int thickness = 0;

  /**
   * No region is added unless a subclass overrides isAnimated, since the base returns false.
   */
  public void tick(BaseDisplayable screen, Item item, long time, BoundingBox area) {
    if (isAnimated()) {
      addRepaintRegion(area, screen, item, 0, 0, 0, 0);
    }
  }

  protected void addRepaintRegion(BoundingBox area, BaseDisplayable screen, Item item, int targetX, int childX,
      int targetY, int childY) {
    if (item != null) {
      // With an item, its background box grown by 1 is added; otherwise the full screen width
      // by viewport height is added to area.
      item.addRepaintRegion(area, targetX, targetY, item.backgroundWidth - targetX + childX,
              item.backgroundHeight - targetY + childY);
    } else {
      area.include(0, 0, screen.getWidth(), screen.getViewportHeight());
    }
  }

  public boolean isAnimated() {
    return false;
  }

  public abstract void paintArea(int x, int y, int width, int height, Graphics g);

  public void releaseResources() {
  }

  public void onHide() {
  }

  public void onShow() {
  }

}
