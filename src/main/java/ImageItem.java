import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem extends Item {

    private Image icon;
    private String altText;

    private int textColor;

    private int imageOffsetX;
    private int imageOffsetY;
    private int fixedHeight = -1;
    private int overflow;
    private Font font;

    public ImageItem(String label, Image icon, int layout, String altText) {
        this(label, icon, layout, altText, 0, null);
    }

    /**
     * altText is drawn only when icon is null.
     */
    public ImageItem(String label, Image icon, int layout, String altText, int appearanceMode, Style style) {
        super(label, layout, appearanceMode, style);
        this.icon = icon;
        this.altText = altText;
    }

    public void paintItem(int x, int y, int left, int right, Graphics g) {
        if(icon != null) {

            int clipX = 0;
            int clipY = 0;
            int clipWidth = 0;
            int clipHeight = 0;
            // When the icon is wider than the item, drawing is clipped to contentWidth starting at
            // x. The earlier clip is saved here and restored after drawing.
            if(overflow != 0) {
                clipX = g.getClipX();
                clipY = g.getClipY();
                clipWidth = g.getClipWidth();
                clipHeight = g.getClipHeight();

                g.clipRect(x, clipY, contentWidth, clipHeight);
            }

            int imageY = y  + imageOffsetY;
            // imageOffsetX stays within -overflow..0 and scrolls an overflowing icon sideways.
            int imageX = x + imageOffsetX;

            if(fillWidth) {
                if(alignCenter) {
                    g.drawImage(icon, imageX + ((left - imageX) / 2), imageY, Graphics.TOP | Graphics.HCENTER);
                } else if(alignRight) {
                    g.drawImage(icon, left, imageY, Graphics.TOP | Graphics.RIGHT);
                } else {
                    g.drawImage(icon, imageX, imageY, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                g.drawImage(icon, imageX, imageY, Graphics.TOP | Graphics.LEFT);
            }

            if(overflow != 0) {
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }
        } else if(altText != null) {
            g.setColor(textColor);
            g.setFont(font);
            g.drawString(altText, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * An icon wider than maxWidth is narrowed to maxWidth, and the hidden part is kept in
     * overflow. A 300-wide icon with maxWidth 240 gives overflow 60, so imageOffsetX may range from
     * -60 to 0.
     */
    protected void layoutContent(int firstLineWidth, int lineWidth) {
        overflow = 0;

        if(icon != null) {
            contentHeight = icon.getHeight();
            contentWidth = icon.getWidth();

            if(contentWidth > lineWidth) {
                overflow = contentWidth - lineWidth;
                contentWidth = lineWidth;
                appearanceMode = 3;
            }
        } else if(altText != null) {
            if(font == null) {
                font = Font.getDefaultFont();
            }

            contentHeight = font.getHeight();
            contentWidth = font.stringWidth(altText);
        } else {
            contentHeight = 0;
            contentWidth = 0;
        }

        // -1 means no fixed height. Any other value overrides the measured height.
        if(fixedHeight != -1) {
            contentHeight = fixedHeight;
        }
    }

    protected String getStyleName() {
        return "img";
    }

    public void applyStyle(Style style) {
        super.applyStyle(style);
        textColor = style.getFontColor();
        font = style.font;
    }

    protected boolean handleKeyPressed(int keyCode, int gameAction) {
        // scroll an image wider than the item sideways in steps of 10
        if(overflow != 0) {
            // Moves left by 10 but never past -overflow. With overflow 25, imageOffsetX goes 0, -10,
            // -20, -25.
            if(gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6 && imageOffsetX + overflow > 0) {
                int scroll = imageOffsetX - 10;
                if(scroll + overflow < 0) scroll = -overflow;
                this.imageOffsetX = scroll;

                return true;
            } else if(gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4 && imageOffsetX < 0) {
                // Moves right by 10, stopping at 0.
                int scroll = imageOffsetX + 10;
                if(scroll > 0) scroll = 0;

                this.imageOffsetX = scroll;

                return true;
            }

        }

        return super.handleKeyPressed(keyCode, gameAction);
    }

    protected boolean handlePointerPress(int x, int y) {
        if(overflow != 0) {
            // Shifts the image by the distance from the touch to the item's centre, clamped to
            // -overflow..0. contentWidth 240, x 200 and offset 0 give 120-200=-80. With overflow 60
            // this clamps to -60.
            int pos = imageOffsetX + ((contentWidth >> 1) - x);
            if(pos + overflow < 0) {
                pos = -overflow;
            } else if(pos > 0) {
                pos = 0;
            }
            this.imageOffsetX = pos;

            return true;
        }

        return super.handlePointerPress(x, y);
    }
}
