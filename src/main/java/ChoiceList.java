import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChoiceList extends PopupMenu implements CommandHandler {
	/**
	 * Shared by all instances; applyFontChange replaces them when the localized labels change.
	 * Type 8 is Command.ITEM.
	 */
	public static Command selectCommand = new Command(LocalizedText.getString(14), 8, 9);
	public static Command clearCommand = new Command(LocalizedText.getString(20), 8, 9);
	protected int choiceType;
	private boolean multiSelect;
	private boolean popupMode;
	private boolean dropDownMode;
	private int selectedIndex = -1;
	private Command customSelectCommand;
	private CommandHandler itemListener;
	private boolean defaultCommandSet;
	private AlertItem dropDownList;
	private boolean collapsed;
	private int savedIndex;
	private int savedX;
	private int savedY;
	private int expandedY;
	private static Image indicatorImage;
	private boolean pendingExpand;
	private boolean pendingPointerPress;
	private int foregroundColor = 0x000000;
	private int backgroundColor = 0xffffff;

	public ChoiceList(String label, int choiceType) {
		this(label, choiceType, new String[0], null, null, false);
	}

	public ChoiceList(String label, int choiceType, String[] elements, Image[] images, Style defaultStyle, boolean popupMode) {
		this(label, choiceType, createItems(elements, images, choiceType, defaultStyle), defaultStyle, popupMode);
	}

	public ChoiceList(String label, int choiceType, ListItem[] items, Style defaultStyle, boolean popupMode) {
		super(label, false, defaultStyle, -1);
		// EXCLUSIVE needs no extra state, MULTIPLE enables multi-select, and POPUP starts as a
		// collapsed drop-down. IMPLICIT is accepted only with popupMode; any other type throws
		// IllegalArgumentException.
		if (choiceType != Choice.EXCLUSIVE) {
			if (choiceType != Choice.MULTIPLE) {
				if (choiceType == Choice.POPUP) {
					this.dropDownMode = true;
					this.collapsed = true;
					this.dropDownList = new AlertItem(null, null, defaultStyle);
					this.dropDownList.setAnchor(8);
					this.dropDownList.setAlignment(2);
					this.dropDownList.parent = this;
				} else if (choiceType != Choice.IMPLICIT || popupMode == false) {
					throw new IllegalArgumentException();
				} else {
					this.popupMode = true;
					this.needsLayout = true;
				}
			} else {
				this.multiSelect = true;
			}
		}
		this.choiceType = choiceType;
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				append(items[i]);
			}
		}
	}

	protected static ListItem[] createItems(String[] elements, Image[] images, int choiceType, Style defaultStyle) {
		// images must be null or match elements in length, otherwise IllegalArgumentException is
		// thrown.
		if (images == null || images.length == elements.length) {
			ListItem[] items = new ListItem[elements.length];
			for (int i = 0; i < elements.length; i++) {
				Image image = null;
				if (images != null) {
					image = images[i];
				}
				items[i]  = new ListItem(elements[i], image, choiceType, defaultStyle);
			}
			return items;
		}
		throw new IllegalArgumentException();
	}

	protected Image createIndicator() {
		// The indicator is static, so it is drawn once with the colors of the first instance that
		// asks and shared afterwards.
		if (ChoiceList.indicatorImage == null) {
			ChoiceList.indicatorImage = Image.createImage(9, 12);
			Graphics g = ChoiceList.indicatorImage.getGraphics();
			g.setColor(this.backgroundColor);
			g.fillRect(0, 0, 10, 13);
			g.setColor(this.foregroundColor);
			g.drawLine(0, 0, 9, 0);
			g.drawLine(3, 3, 3, 9);
			g.drawLine(4, 3, 4, 10);
			g.drawLine(5, 3, 5, 9);
			g.drawLine(2, 8, 6, 8);
			g.drawLine(1, 7, 7, 7);
		}
		return ChoiceList.indicatorImage;
	}

	public String getItemText(int index) {
		return ((ListItem) this.choiceItems.elementAt(index)).getText();
	}

	public ListItem getItem(int index) {
		return (ListItem) this.choiceItems.elementAt(index);
	}

	public int append(String name, Image icon) {
		return append(name, icon, null);
	}

	public int append(String name, Image icon, Style style) {
		return append(new ListItem(name, icon, this.choiceType, style), style);
	}

	public int append(ListItem item) {
		return append(item, null);
	}

	public int append(ListItem item, Style defaultStyle) {
		addItem(item);
		if (defaultStyle != null) {
			item.applyStyle(defaultStyle);
		}
		int result = this.choiceItems.size() - 1;
		// In an exclusive list, appending an item that is already selected moves the selection to
		// it; the first item appended is taken as selected until another one is.
		if (this.choiceType == Choice.EXCLUSIVE && (item.selected || this.selectedIndex == -1)) {
			if (this.selectedIndex != -1) {
				((ListItem) getItem(this.selectedIndex)).setSelected(false);
			}
			this.selectedIndex = result;
		}
		if (this.multiSelect) {
			setItemSelected(item, item.selected);
			item.setItemListener(this);
		}
		// A collapsed drop-down with nothing selected shows and selects the first appended item.
		if (this.dropDownMode && this.collapsed && this.selectedIndex == -1) {
			this.dropDownList.setText(item.text);
			this.selectedIndex = 0;
		}
		return result;
	}

	public void set(int index, ListItem item) {
		replaceAt(index, item);
	}

	public void set(int index, String name, Image image, Style style) {
		ListItem item = (ListItem) this.choiceItems.elementAt(index);

		item.setText(name);
		if (image != null) {
			item.setImage(image);
		}
		if (style != null) {
			item.applyStyle(style);
		}
		// Layout is invalidated only once; an already invalid layout is left for the pending
		// refresh.
		if (this.layoutValid) {
			this.layoutValid = false;
			refresh();
		}
	}

	public void delete(int index) {
		deleteItem(index);
		// Keeps selectedIndex on the same item after removal. Deleting the selected item clears
		// it, and a collapsed drop-down falls back to the first item so its box still shows text.
		if (this.dropDownMode) {
			if (this.selectedIndex == index) {
				if (this.choiceItems.size() > 0) {
					this.selectedIndex = -1;
					if (this.collapsed) {
						setSelectedIndex(0, true);
					}
				} else {
					this.selectedIndex = -1;
				}
			} else if (index < this.selectedIndex) {
				this.selectedIndex--;
			}
		} else if (this.selectedIndex == index) {
			this.selectedIndex = -1;
		} else if (index < this.selectedIndex) {
			this.selectedIndex--;
		}
	}

	public void deleteAll() {
		clearItems();
		this.selectedIndex = -1;
		// A collapsed drop-down no longer shows the text of a removed entry.
		if (this.dropDownMode) {
			this.dropDownList.setText("");
		}
	}

	public int getSelectedIndex() {
		// Multi-select and empty lists report -1; popup mode reports the focused entry.
		if (this.multiSelect || this.choiceItems.size() == 0) {
			return -1;
		}
		if (this.popupMode && this.focusIndex != -1) {
			return this.focusIndex;
		}
		return this.selectedIndex;
	}

	public void setSelectedIndex(int index, boolean selected) {
		// For single selection, passing selected as false does nothing, and index -1 clears the
		// selection.
		if (this.multiSelect) {
			setItemSelected((ListItem) this.choiceItems.elementAt(index), selected);
		} else if (selected) {
			if (this.selectedIndex != -1) {
				((ListItem) this.choiceItems.elementAt(this.selectedIndex)).setSelected(false);
			}
			if (index != -1) {
				ListItem item = (ListItem) this.choiceItems.elementAt(index);
				item.setSelected(true);
				if (this.focused || (this.popupMode && index != this.focusIndex)) {
					if (this.layoutValid) {
						setFocus(index);
					} else {
						// Without a valid layout, the item is positioned later from pendingIndex.
						this.needsLayout = true;
						this.pendingIndex = index;
					}
				}
				if (this.dropDownMode) {
					this.dropDownList.setText(item.getText());
				}
			}
			this.selectedIndex = index;
		} else {
			return;
		}
		if (this.layoutValid) {
			this.layoutValid = false;
			refresh();
		}
	}

	protected void collapseIfExpanded() {
		if (this.dropDownMode && !this.collapsed) {
			collapse();
		}
	}

	public void paintItem(int x, int y, int left, int right, Graphics g) {
		if (this.renderer != null) {
			super.paintItem(x, y, left, right, g);
		} else if (this.dropDownMode && this.collapsed) {
			int imageSize = right - left;
			if (imageSize < this.dropDownList.contentWidth) {
				this.dropDownList.layout(imageSize, imageSize);
			}
			this.dropDownList.paintItem(x, y, left, right, g);
		} else {
			super.paintItem(x, y, left, right, g);
		}
	}

	protected void layout(int firstLineWidth, int lineWidth) {
		super.layout(firstLineWidth, lineWidth);
		if (this.renderer != null) {
			return;
		}
		// While expanded, the content moves by the difference between the sizes saved at layout
		// and the current ones.
		if (this.dropDownMode && !this.collapsed) {
			this.backgroundWidth += this.savedX - this.contentWidth;
			this.backgroundHeight += this.savedY - this.contentHeight;
		}
	}

	protected void layoutContent(int firstLineWidth, int lineWidth) {
		super.layoutContent(firstLineWidth, lineWidth);
		if (this.renderer != null) {
			return;
		}
		if (this.dropDownMode) {
			if (this.dropDownList.image == null) {
				this.dropDownList.setImage(createIndicator());
			}
			if (this.collapsed) {
				if (this.dropDownList.getText() == null && this.choiceItems.size() > 0) {
					ListItem item = (ListItem) this.choiceItems.elementAt(0);
					this.dropDownList.setText(item.getText());
				}
				if (!this.dropDownList.layoutValid) {
					int dropDownOffset = this.marginLeft + this.frameInset + this.leftPad + this.marginRight + this.frameInset + this.rightPad;
					this.dropDownList.layout(firstLineWidth + dropDownOffset, lineWidth + dropDownOffset);
				}
				this.internalX = -9999;
			} else {
				// Sizes saved while expanded; setSize and contains measure against them.
				this.savedX = this.contentWidth;
				this.savedY = this.contentHeight;
			}
			// Computed before contentHeight is replaced below, so expand uses the expanded height.
			this.expandedY = (this.contentHeight + this.marginTop) + this.marginBottom;
			if (this.labelBeside == false && this.labelItem != null) {
				this.expandedY += this.labelItem.layoutHeight + this.verticalPad;
			}
			this.contentHeight = this.dropDownList.contentHeight;
		}
	}

	protected String getStyleName() {
		return "choicegroup";
	}

	private void collapse() {
		this.collapsed = true;
		setFocus(-1);
		if (this.parent instanceof PopupMenu) {
			((PopupMenu) this.parent).setScrollOffset(this.savedIndex);
			this.internalX = -9999;
		}
		this.layoutValid = false;
	}

	private void expand() {
		if (this.collapsed) {
			if (this.parent instanceof PopupMenu) {
				// Remembers the parent's scroll offset so collapse can restore it.
				this.savedIndex = ((PopupMenu) this.parent).getScrollOffset();
			}
			this.collapsed = false;
			setFocus(this.selectedIndex);
			if (this.selectedIndex != -1) {
				Item item = (Item) this.choiceItems.elementAt(this.selectedIndex);
				this.internalY = item.offsetY;
				this.internalHeight = item.layoutHeight;
				this.internalX = item.offsetX;
				this.internalWidth = item.layoutWidth;
			}
			this.layoutValid = false;
			this.backgroundHeight = this.expandedY;
		}
	}

	protected boolean handleKeyPressed(int keyCode, int gameAction) {
		if (this.choiceItems.size() == 0) {
			return super.handleKeyPressed(keyCode, gameAction);
		}
		boolean selectPressed = getScreen().isSelectKey(keyCode, gameAction);
		boolean handled = false;
		// A collapsed drop-down keeps keys away from the hidden list, so focus does not move
		// inside it.
		if (!this.dropDownMode || this.collapsed == false) {
			handled = super.handleKeyPressed(keyCode, gameAction);
		}
		if (handled) {
			return handled;
		}
		ListItem item = (ListItem) this.focusedItem;
		if (this.dropDownMode && this.collapsed && selectPressed) {
			setPressed();
			return true;
		} else if (selectPressed && item != null) {
			item.setPressed();
			return true;
		} else if (keyCode >= 49 && keyCode <= 57) {
			// number keys 1-9 pick the matching entry directly
			int keyVal = keyCode - 49;
			// Only the first nine entries are reachable, with key 1 mapping to index 0; entries
			// with appearance mode 0 are skipped.
			if (keyVal < this.choiceItems.size()) {
				Item groupChild = getItem(keyVal);
				if ((this.dropDownMode == false || this.collapsed == false) && groupChild.appearanceMode != 0) {
					setSelectedIndex(keyVal, true);
					if (this.dropDownMode) {
						collapse();
					}
					if (this.popupMode) {
						BaseDisplayable screen = getScreen();
						if (screen != null) {
							Command command = this.customSelectCommand;
							if (command == null) {
								command = ListScreen.defaultCommand;
							}
							screen.fireCommand(command);
						}
					} else {
						notifyStateChanged();
					}
					setPressed();
					return true;
				}
			}
		}
		if (this.dropDownMode && this.collapsed == false) {
			// An expanded drop-down swallows unhandled keys, and the next non-select release then
			// collapses it.
			this.pendingExpand = true;
			return true;
		}
		return handled;
	}

	protected boolean handlePointerDrag(int x, int y) {
		if (this.dropDownMode && this.collapsed) {
			return false;
		}
		return super.handlePointerDrag(x, y);
	}

	protected void setItemSelected(ListItem item, boolean selected) {
		item.setSelected(selected);
		if (this.multiSelect) {
			// Selected entries offer the clear command as default, unselected ones the select
			// command.
			if (selected) {
				item.removeCommand(selectCommand);
				item.setDefaultCommand(clearCommand);
				return;
			}
			item.removeCommand(clearCommand);
			item.setDefaultCommand(selectCommand);
		}
	}

	protected boolean handleKeyReleased(int keyCode, int gameAction) {
		if (getScreen().isSelectKey(keyCode, gameAction)) {
			ListItem item = (ListItem) this.focusedItem;
			if (item != null && (!this.dropDownMode || !this.collapsed)) {
				boolean wasSelected = item.selected;
				if (this.multiSelect) {
					setItemSelected(item, !wasSelected);
				} else if (wasSelected == false) {
					setSelectedIndex(this.focusIndex, true);
				}
				if ((!wasSelected || this.multiSelect) && this.choiceType != Choice.IMPLICIT) {
					notifyStateChanged();
				}
				if (item.pressed) {
					item.clearPressed();
					if (this.popupMode) {
						BaseDisplayable screen = getScreen();
						if (screen != null) {
							Command command = this.customSelectCommand;
							if (command == null) {
								command = ListScreen.defaultCommand;
							}
							screen.fireCommand(command);
						}
					}
				}
				// Tapping an already selected entry of a single-choice list returns false; an open
				// drop-down closes.
				if (wasSelected && !this.dropDownMode && !this.multiSelect) {
					return false;
				}
			}
			if (this.dropDownMode) {
				if (this.collapsed) {
					clearPressed();
					expand();
				} else {
					collapse();
				}
			}
			return true;
		} else if (this.pendingExpand) {
			this.pendingExpand = false;
			collapse();
			return true;
		} else {
			return super.handleKeyReleased(keyCode, gameAction);
		}
	}

	protected boolean handlePointerPress(int x, int y) {
		int oldIndex = this.focusIndex;
		boolean handled = super.handlePointerPress(x, y);
		int localY = y - (this.menuOffset + this.contentY);
		int localX = x - this.contentX;
		// A press inside the focused entry counts even when the parent did not handle it.
		boolean hit = handled || containsPointIn(localX, localY, this.focusedItem);
		int itemY = localY + this.menuOffset;
		if (hit) {
			this.pendingPointerPress = true;
			// Passes (0, 8), the same pair that handlePointerAction hands to
			// handlePointerReleased.
			handled |= handleKeyPressed(0, 8);
		}
		return handled;
	}

	protected boolean handlePointerRelease(int x, int y) {
		boolean result;
		// A collapsed drop-down opens only on a tap inside its bounds.
		if (this.dropDownMode && this.collapsed) {
			if (containsPoint(x, y)) {
				expand();
				return true;
			}
			return false;
		} else if (this.pendingPointerPress) {
			this.pendingPointerPress = false;
			result = handleInFocus(x, y);
			if (result == false) {
				result = handleKeyReleased(0, 8);
			}
			if (result) {
				return true;
			}
		}
		result = super.handlePointerRelease(x, y);
		// A tap not handled elsewhere closes an expanded drop-down.
		if (result == false && this.dropDownMode && this.collapsed == false) {
			collapse();
			return true;
		}
		return result;
	}

	public boolean containsPoint(int x, int y) {
		if (this.dropDownMode && !this.collapsed) {
			// the expanded list extends past the collapsed bounds
			if (y >= 0 && y <= this.layoutHeight + (this.savedY - this.contentHeight) && x >= 0
					&& x <= this.layoutWidth + (this.savedX - this.contentWidth)) {
				return true;
			}
			return false;
		}
		return super.containsPoint(x, y);
	}

	protected void setCustomSelectCommand(Command command) {
		this.customSelectCommand = command;
	}

	public void setDefaultCommand(Command command) {
		if (this.choiceType == Choice.MULTIPLE) {
			removeCommand(selectCommand);
		} else {
			removeCommand(ListScreen.defaultCommand);
			if (this.customSelectCommand != null) {
				removeCommand(this.customSelectCommand);
			}
		}
		// The first call keeps the previous handler as itemListener, so other commands still reach
		// it.
		if (this.itemListener == null && super.itemListener != this) {
			this.itemListener = super.itemListener;
		}
		addCommand(command);
		this.customSelectCommand = command;
		this.defaultCommand = command;
		super.itemListener = this;
	}

	public void defocus(Style style) {
		if (this.dropDownMode) {
			boolean relayout = false;
			if (this.collapsed) {
				this.dropDownList.applyStyle(style);
			} else {
				this.collapsed = true;
				relayout = true;
			}
			applyStyle(style);
			BaseDisplayable screen = getScreen();
			if (screen != null) {
				screen.removeItem(this);
			}
			Style labelStyle = null;
			if (style != null) {
				labelStyle = (Style) style.getAttribute(3);
			}
			if (labelStyle == null) {
				labelStyle = Styles.label;
			}
			// The label is restyled only when its style actually differs.
			if (!(this.labelItem == null || labelStyle == null || this.labelItem.style == labelStyle)) {
				this.labelItem.applyStyle(labelStyle);
			}
			if (relayout) {
				invalidate();
				return;
			}
			return;
		}
		super.defocus(style);
	}

	protected Style focus(Style style, int direction) {
		if (!this.dropDownMode || !this.collapsed) {
			return super.focus(style, direction);
		}
		if (this.focusedStyle != null) {
			style = this.focusedStyle;
		}
		// Returns the style in effect before this call.
		Style old = this.style;
		this.dropDownList.applyStyle(style);
		applyStyle(style);
		invalidate();
		if (this.labelItem != null) {
			Style labelStyle = (Style) style.getAttribute(3);
			if (labelStyle != null) {
				this.labelStyle = this.labelItem.style;
				this.labelItem.applyStyle(labelStyle);
			}
		}
		return old;
	}

	public void applyStyle(Style x) {
		super.applyStyle(x);
		if (this.dropDownMode && this.dropDownList != null) {
			this.dropDownList.applyStyle(x);
		}
		// The default command is added at most once, for exclusive drop-downs without an indicator
		// image or renderer.
		if (this.dropDownMode && this.dropDownList.image == null && this.defaultCommandSet == false && this.choiceType == Choice.EXCLUSIVE && this.renderer == null) {
			if (this.customSelectCommand != null) {
				addCommand(this.customSelectCommand);
			} else {
				addCommand(ListScreen.defaultCommand);
			}
			this.defaultCommandSet = true;
		}
		if (this.choiceType == Choice.MULTIPLE) {
			String value = LocalizedText.getString(14);
			if (value != selectCommand.getLabel()) {
				selectCommand = new Command(value, 8, 9);
			}
			value = LocalizedText.getString(20);
			if (value != clearCommand.getLabel()) {
				clearCommand = new Command(value, 8, 10);
			}
		} else if (this.choiceType == Choice.EXCLUSIVE && this.renderer == null) {
			String value = LocalizedText.getString(17);
			if (value != ListScreen.defaultCommand.getLabel()) {
				ListScreen.defaultCommand = new Command(value, 8, 3);
			}
			addCommand(ListScreen.defaultCommand);
		}
		super.itemListener = this;
	}

	public void onCommand(Command command, Item item) {
		if (item == this) {
			dispatchCommand(command);
		}
	}

	protected boolean dispatchCommand(Command command) {
		// Select commands pick the focused entry. State listeners are not notified for implicit
		// lists or an expanded drop-down.
		if (command == ListScreen.defaultCommand || command == selectCommand || command == this.customSelectCommand) {
			if (this.focusIndex != -1) {
				setSelectedIndex(this.focusIndex, true);
				if (!(this.choiceType == Choice.IMPLICIT || (this.dropDownMode && this.collapsed == false))) {
					notifyStateChanged();
				}
				if (this.dropDownMode) {
					if (this.collapsed) {
						expand();
					} else {
						collapse();
					}
					refresh();
				}
				return !this.popupMode;
			} else if (this.dropDownMode && this.collapsed) {
				expand();
				return true;
			} else {
				return super.dispatchCommand(command);
			}
		} else if (command != clearCommand) {
			if (this.itemListener != null) {
				this.itemListener.onCommand(command, this);
				return true;
			}
			return super.dispatchCommand(command);
		} else if (this.focusIndex == -1) {
			return super.dispatchCommand(command);
		} else {
			// clearCommand deselects the focused entry.
			setSelectedIndex(this.focusIndex, false);
			if (!(this.choiceType == Choice.IMPLICIT || (this.dropDownMode && this.collapsed == false))) {
				notifyStateChanged();
			}
			return true;
		}
	}

	public void setItemListener(CommandHandler listener) {
		this.itemListener = listener;
	}
}
