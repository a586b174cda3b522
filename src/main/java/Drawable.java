import javax.microedition.lcdui.Graphics;

public abstract class Drawable {

  public int thickness = 0;

  /**
   * Nothing is drawn unless a subclass overrides isVisible, since the base returns false.
   */
  public void updateAndDraw(BaseDisplayable component, Item contained, long elapsed, BoundingBox area) {
    if (isVisible()) {
      drawContent(area, component, contained, 0, 0, 0, 0);
    }
  }

  protected void drawContent(BoundingBox area, BaseDisplayable component, Item contained, int targetX, int childX,
      int targetY, int childY) {
    if (contained != null) {
      // With an item, only its focus ring is drawn; otherwise the full component width by viewport
      // height is added to area.
      contained.paintFocusRing(area, targetX, targetY, contained.backgroundWidth - targetX + childX,
              contained.backgroundHeight - targetY + childY);
    } else {
      area.include(0, 0, component.getWidth(), component.getViewportHeight());
    }
  }

  public boolean isVisible() {
    return false;
  }

  public abstract void paintArea(int x, int y, int width, int height, Graphics g);

  public void onStart() {
  }

  public void onStop() {
  }

  public void onDestroy() {
  }

}
