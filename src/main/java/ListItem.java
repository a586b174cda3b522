/*
 * List entry that draws a radio or checkbox icon left of its text for EXCLUSIVE and MULTIPLE
 * choices, and plain text for other types. layoutContent creates the icons when needed, narrows
 * the text by the icon column and aligns icon and text vertically. paintItem then shifts the text
 * and draws the icon chosen by layout or setSelected. The four icon images are static, drawn on
 * first use and shared by all items.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListItem extends AlertItem {
	private static Image radioOnImage;
	private static Image radioOffImage;
	private static Image checkOnImage;
	private static Image checkOffImage;
	private boolean isCheckbox;
	private Image onImage;
	private Image offImage;
	public boolean selected;
	private Image currentImage;
	/**
	 * Width of the icon column: the widest icon plus horizontalPad.
	 */
	private int iconWidth;
	private int textY;
	public boolean hasIcon;
	private int choiceType;
	private int fillColor;
	private boolean hasNoOffImage;
	private boolean hasNoOnImage;
	private int iconY;
	
	public ListItem(String text, Image icon, int itemType, Style itemStyle) {
		super(text, icon, itemStyle);
		choiceType = itemType;
		// EXCLUSIVE is a radio button and MULTIPLE a checkbox, and only these draw an icon. IMPLICIT
		// is a plain list item, and every other value is a popup.
		hasIcon = itemType == Choice.EXCLUSIVE || itemType == Choice.MULTIPLE;
		isCheckbox = itemType == Choice.MULTIPLE;
		appearanceMode = 3;
	}
	
	protected String getStyleName() {
		if (choiceType == Choice.EXCLUSIVE)
			return "radiobox";
		if (choiceType == Choice.MULTIPLE)
			return "checkbox";
		if (choiceType == Choice.IMPLICIT)
			return "listitem";
		return "popup";
	}

	/**
	 * Space for the widest icon plus horizontalPad is reserved on the left. The text is laid out in
	 * the width that remains.
	 */
	protected void layoutContent(int firstLineWidth, int lineWidth) {
		if (!hasIcon)
			super.layoutContent(firstLineWidth, lineWidth);
		else {
			if (onImage == null && !hasNoOnImage)
				onImage = createOnIcon();
			if (offImage == null && !hasNoOffImage)
				offImage = createOffIcon();
			// A 12-pixel checkbox with horizontalPad 2 gives iconWidth 14. The text is then laid
			// out in firstLineWidth - 14, and contentWidth grows by 14.
			int maxWidth = onImage == null ? 0 : onImage.getWidth();
			if (!hasNoOffImage && offImage.getWidth() > maxWidth)
				maxWidth = offImage.getWidth();
			
			maxWidth+= horizontalPad;
			iconWidth = maxWidth;
			int maxHeight = onImage == null ? 0 : onImage.getHeight();
			if (!hasNoOffImage && offImage.getHeight() > maxHeight)
				maxHeight = offImage.getHeight();
			super.layoutContent(firstLineWidth - maxWidth, lineWidth - maxWidth);
			
			contentWidth+= maxWidth;
			
			// When the icon is taller than the text, the item takes the icon's height and the text
			// is placed within it. For example, a 12-pixel icon over 8-pixel centred text gives
			// textY 2. Otherwise the icon is placed within the text height.
			if (contentHeight < maxHeight) {
				iconY = 0;
				// paint draws the image at iconY and the text at textY.
				if ((styleFlags & javax.microedition.lcdui.Item.LAYOUT_TOP) == javax.microedition.lcdui.Item.LAYOUT_TOP)
					textY = 0;
				else if ((styleFlags & javax.microedition.lcdui.Item.LAYOUT_BOTTOM) == javax.microedition.lcdui.Item.LAYOUT_BOTTOM)
					textY = maxHeight - contentHeight;
				else
					textY = (maxHeight - contentHeight) / 2;
				contentHeight = maxHeight;
			}
			else {
				if ((styleFlags & javax.microedition.lcdui.Item.LAYOUT_TOP) == javax.microedition.lcdui.Item.LAYOUT_TOP)
					iconY = 0;
				else if ((styleFlags & javax.microedition.lcdui.Item.LAYOUT_BOTTOM) == javax.microedition.lcdui.Item.LAYOUT_BOTTOM)
					iconY = contentHeight - maxHeight;
				else
					iconY = (contentHeight - maxHeight) / 2;
				textY = 0;
			}
			// The image follows the selection state at layout time. setSelected changes it later
			// without a new layout.
			if (selected)
				currentImage = onImage;
			else
				currentImage = offImage;
		}
	}
	
	/**
	 * The checkbox on icon is a 12x12 double square crossed by both diagonals. The radio icon is
	 * an 11x11 block in fillColor with a white circle and a filled 5-pixel dot.
	 */
	private Image createOnIcon() {
		if (isCheckbox) {
			if (checkOnImage == null) {
				checkOnImage = Image.createImage(12, 12);
				Graphics g = checkOnImage.getGraphics();
				g.setColor(fillColor);
				g.drawRect(0, 0, 11, 11);
				g.drawRect(1, 1, 9, 9);
				
				g.drawLine(0, 0, 11, 11);
				g.drawLine(11, 0, 0, 11);
			}
			return checkOnImage;
		}
		if (radioOnImage == null) {
			radioOnImage = Image.createImage(11, 11);
			Graphics g = radioOnImage.getGraphics();
			g.setColor(fillColor);
			g.fillRect(0, 0, 12, 12);
			g.setColor(0xFFFFFF);
			g.fillArc(1, 1, 9, 9, 0, 360);
			g.setColor(fillColor);
			g.fillArc(3, 3, 5, 5, 0, 360);
		}
		return radioOnImage;
	}
	
	/**
	 * The off icons have the same shapes, without the cross or the centre dot.
	 */
	private Image createOffIcon() {
		if (isCheckbox) {
			if (checkOffImage == null) {
				checkOffImage = Image.createImage(12, 12);
				Graphics g = checkOffImage.getGraphics();
				g.setColor(fillColor);
				g.drawRect(0, 0, 11, 11);
				g.drawRect(1, 1, 9, 9);
			}
			return checkOffImage;
		}
		if (radioOffImage == null) {
			radioOffImage = Image.createImage(11, 11);
			Graphics g = radioOffImage.getGraphics();
			g.setColor(fillColor);
			g.fillRect(0, 0, 12, 12);
			g.setColor(0xFFFFFF);
			g.fillArc(1, 1, 9, 9, 0, 360);
		}
		return radioOffImage;
	}

	/**
	 * With an icon, the text starts iconWidth to the right and textY lower than x and y.
	 */
	public void paintItem(int x, int y, int left, int right, Graphics g) {
		if (hasIcon) {
			if (currentImage != null)
				g.drawImage(currentImage, x, y + iconY, Graphics.LEFT | Graphics.TOP);
			x+= iconWidth;
			left+= iconWidth;
			
			y+= textY;
		}
		super.paintItem(x, y, left, right, g);
	}

	public void applyStyle(Style itemStyle) {
		super.applyStyle(itemStyle);
	}

	public void setSelected(boolean set) {
		selected = set;
		if (selected)
			currentImage = onImage;
		else
			currentImage = offImage;
	}
}
