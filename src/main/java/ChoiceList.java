/*
 * Implements a choice group of ListItem entries whose behavior follows the Choice type: exclusive
 * single selection, multiple selection with per-entry select and clear commands, implicit lists
 * that fire a select command on the screen, and a popup drop-down that shows only the selected
 * text in an AlertItem until it is expanded. Key and pointer handlers change the selection through
 * setSelectedIndex or setItemSelected and then notify listeners or fire a command. In drop-down
 * mode, expand and collapse flip the collapsed flag and invalidate layout, which layout and
 * layoutContent then size from the drop-down box or from the full list.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChoiceList extends PopupMenu implements CommandHandler {
	/**
	 * Shared by all instances; applyFontChange replaces them when the localized labels change.
	 */
	public static Command selectCommand = new Command(LocalizedText.getString(14), Command.ITEM, 9);
	/**
	 * Default command of each selected entry in a multiple list; unselected entries get
	 * selectCommand instead. applyStyle rebuilds it with priority 10 when the localized label is a
	 * different String object.
	 */
	public static Command clearCommand = new Command(LocalizedText.getString(20), Command.ITEM, 9);
	/**
	 * One of the Choice constants; entries built by append(String, ...) and createItems receive it
	 * too.
	 */
	protected int choiceType;
	private boolean multiSelect;
	private boolean implicitList;
	private boolean dropDownMode;
	/**
	 * Index of the single selected entry, or -1 for none; delete keeps it in step with removals.
	 * Multiple lists keep selection on the entries themselves, and getSelectedIndex reports -1 for
	 * them.
	 */
	private int selectedIndex = -1;
	/**
	 * When set, implicit lists fire it instead of ListScreen.defaultCommand, and dispatchCommand
	 * treats it as a select command.
	 */
	private Command customSelectCommand;
	/**
	 * Receives the commands that are neither select nor clear commands from dispatchCommand; set
	 * by setItemListener or captured by the first setDefaultCommand call.
	 */
	private CommandHandler externalListener;
	private boolean defaultCommandSet;
	/**
	 * Exists only in drop-down mode; it shows the selected entry's text plus the indicator image
	 * and is painted instead of the list while collapsed.
	 */
	private AlertItem dropDownBox;
	private boolean collapsed;
	/**
	 * Scroll offset of the parent PopupMenu, saved by expand and restored by collapse, so closing
	 * the list puts the parent back where it was.
	 */
	private int parentScrollOffset;
	/**
	 * Full-list content size recorded by layoutContent while expanded; layout and containsPoint
	 * add its excess over the collapsed content size.
	 */
	private int expandedWidth;
	private int expandedHeight;
	/**
	 * Height that expand assigns to backgroundHeight at once, before the next layout pass
	 * recomputes it.
	 */
	private int expandedBackgroundHeight;
	/**
	 * Drawn once and shared by every instance, so it carries the colors of the instance that first
	 * calls createIndicator.
	 */
	private static Image indicatorImage;
	/**
	 * Set when an open drop-down swallows a key it does not otherwise handle; the next release of
	 * a key other than select collapses it.
	 */
	private boolean pendingCollapse;
	/**
	 * Marks a press that landed on this item, so handlePointerRelease turns the release into a
	 * select-key release.
	 */
	private boolean pendingPointerPress;
	/**
	 * Only createIndicator reads these two colors.
	 */
	private int foregroundColor = 0x000000;
	private int backgroundColor = 0xffffff;

	public ChoiceList(String label, int choiceType) {
		// An IMPLICIT type fails on this path, since it never allows implicit lists.
		this(label, choiceType, new String[0], null, null, false);
	}

	public ChoiceList(String label, int choiceType, String[] elements, Image[] images, Style style, boolean allowImplicit) {
		this(label, choiceType, createItems(elements, images, choiceType, style), style, allowImplicit);
	}

	public ChoiceList(String label, int choiceType, ListItem[] items, Style style, boolean allowImplicit) {
		super(label, false, style, -1);
		// EXCLUSIVE needs no extra state, MULTIPLE enables multi-select, and POPUP starts as a
		// collapsed drop-down. IMPLICIT is accepted only with allowImplicit; any other type throws
		// IllegalArgumentException.
		if (choiceType != Choice.EXCLUSIVE) {
			if (choiceType != Choice.MULTIPLE) {
				if (choiceType == Choice.POPUP) {
					this.dropDownMode = true;
					this.collapsed = true;
					this.dropDownBox = new AlertItem(null, null, style);
					this.dropDownBox.setAnchor(Graphics.RIGHT);
					this.dropDownBox.setAlignment(Graphics.VCENTER);
					this.dropDownBox.parent = this;
				} else if (choiceType != Choice.IMPLICIT || allowImplicit == false) {
					throw new IllegalArgumentException();
				} else {
					this.implicitList = true;
					this.focusPending = true;
				}
			} else {
				this.multiSelect = true;
			}
		}
		// Set after the mode flags and before the entries are appended, because append reads
		// choiceType, multiSelect and dropDownMode for each entry.
		this.choiceType = choiceType;
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				append(items[i]);
			}
		}
	}

	/**
	 * Pairs each string with the image at the same index, and images may be null for none. Any
	 * other length mismatch, such as 3 strings and 2 images, throws IllegalArgumentException.
	 */
	protected static ListItem[] createItems(String[] elements, Image[] images, int choiceType, Style style) {
		if (images == null || images.length == elements.length) {
			ListItem[] items = new ListItem[elements.length];
			for (int i = 0; i < elements.length; i++) {
				Image image = null;
				if (images != null) {
					image = images[i];
				}
				items[i]  = new ListItem(elements[i], image, choiceType, style);
			}
			return items;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Paints a 9 by 12 image: a background fill, a line across the top, and a downward arrow built
	 * from three vertical strokes and two short horizontal ones; later calls return the cached
	 * image.
	 */
	protected Image createIndicator() {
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
		return ((ListItem) this.items.elementAt(index)).getText();
	}

	public ListItem getItem(int index) {
		return (ListItem) this.items.elementAt(index);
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

	/**
	 * Returns the new entry's index, which is always the last position. In a multiple list the
	 * entry gets its select or clear command from its own flag and sends its commands here. A
	 * collapsed drop-down with no selection takes the first entry appended: appending A then B
	 * shows A with selectedIndex 0, and B changes nothing.
	 */
	public int append(ListItem item, Style style) {
		addItem(item);
		if (style != null) {
			item.applyStyle(style);
		}
		int result = this.items.size() - 1;
		// In an exclusive list, appending an item that is already selected moves the selection to
		// it; the first item appended is taken as selected until another one is.
		if (this.choiceType == Choice.EXCLUSIVE && (item.selected || this.selectedIndex == -1)) {
			if (this.selectedIndex != -1) {
				getItem(this.selectedIndex).setSelected(false);
			}
			this.selectedIndex = result;
		}
		if (this.multiSelect) {
			setItemSelected(item, item.selected);
			item.setItemListener(this);
		}
		if (this.dropDownMode && this.collapsed && this.selectedIndex == -1) {
			this.dropDownBox.setText(item.text);
			this.selectedIndex = 0;
		}
		return result;
	}

	/**
	 * Swaps in a new entry object through replaceAt; selectedIndex keeps pointing at the same
	 * position.
	 */
	public void set(int index, ListItem item) {
		replaceAt(index, item);
	}

	/**
	 * Changes an existing entry in place; a null image or style keeps the current one. Layout is
	 * invalidated and refreshed only when it was valid. Neither selectedIndex nor the drop-down
	 * box text is touched.
	 */
	public void set(int index, String name, Image image, Style style) {
		ListItem item = (ListItem) this.items.elementAt(index);

		item.setText(name);
		if (image != null) {
			item.setImage(image);
		}
		if (style != null) {
			item.applyStyle(style);
		}
		if (this.layoutValid) {
			this.layoutValid = false;
			refresh();
		}
	}

	/**
	 * Keeps selectedIndex on the same entry: with entry 3 selected, deleting entry 1 leaves
	 * selectedIndex at 2. Deleting the selected entry clears the selection, except in a collapsed
	 * drop-down with entries left, which selects entry 0 again.
	 */
	public void delete(int index) {
		deleteItem(index);
		if (this.dropDownMode) {
			if (this.selectedIndex == index) {
				if (this.items.size() > 0) {
					// Reset before setSelectedIndex so that it does not clear the flag of whatever
					// entry now sits at the old index, or reach past the end.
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
			this.dropDownBox.setText("");
		}
	}

	/**
	 * Multiple and empty lists report -1; an implicit list reports the focused entry whenever one
	 * is focused, so moving the focus counts as selecting.
	 */
	public int getSelectedIndex() {
		if (this.multiSelect || this.items.size() == 0) {
			return -1;
		}
		if (this.implicitList && this.focusIndex != -1) {
			return this.focusIndex;
		}
		return this.selectedIndex;
	}

	/**
	 * In a multiple list this sets one entry's flag; in the other modes passing false is ignored,
	 * true moves the selection, and index -1 clears it. Focus follows the new selection when this
	 * item is focused, or in an implicit list whose focus is elsewhere; while layout is invalid,
	 * the move is stored in focusPending and pendingIndex instead.
	 */
	public void setSelectedIndex(int index, boolean selected) {
		if (this.multiSelect) {
			setItemSelected((ListItem) this.items.elementAt(index), selected);
		} else if (selected) {
			if (this.selectedIndex != -1) {
				((ListItem) this.items.elementAt(this.selectedIndex)).setSelected(false);
			}
			if (index != -1) {
				ListItem item = (ListItem) this.items.elementAt(index);
				item.setSelected(true);
				if (this.focused || (this.implicitList && index != this.focusIndex)) {
					if (this.layoutValid) {
						setFocus(index);
					} else {
						this.focusPending = true;
						this.pendingIndex = index;
					}
				}
				if (this.dropDownMode) {
					this.dropDownBox.setText(item.getText());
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

	/**
	 * A renderer takes over painting. Otherwise a collapsed drop-down paints only its box, first
	 * laid out again to the line width when its content is wider: a box 120 wide on a 100-pixel
	 * line is laid out at 100.
	 */
	public void paintItem(int x, int y, int left, int right, Graphics g) {
		if (this.renderer != null) {
			super.paintItem(x, y, left, right, g);
		} else if (this.dropDownMode && this.collapsed) {
			int lineWidth = right - left;
			if (lineWidth < this.dropDownBox.contentWidth) {
				this.dropDownBox.layout(lineWidth, lineWidth);
			}
			this.dropDownBox.paintItem(x, y, left, right, g);
		} else {
			super.paintItem(x, y, left, right, g);
		}
	}

	/**
	 * While a drop-down is open, grows the background by the amount the full list exceeds the
	 * collapsed content size, so the background covers the whole open list.
	 */
	protected void layout(int firstLineWidth, int lineWidth) {
		super.layout(firstLineWidth, lineWidth);
		if (this.renderer != null) {
			return;
		}
		if (this.dropDownMode && !this.collapsed) {
			this.backgroundWidth += this.expandedWidth - this.contentWidth;
			this.backgroundHeight += this.expandedHeight - this.contentHeight;
		}
	}

	/**
	 * For a drop-down, loads the indicator image on first use and fills in the first entry's text
	 * when the box has none. In both states it ends with contentHeight equal to the box height, so
	 * the item itself is always as tall as the collapsed box.
	 */
	protected void layoutContent(int firstLineWidth, int lineWidth) {
		super.layoutContent(firstLineWidth, lineWidth);
		if (this.renderer != null) {
			return;
		}
		if (this.dropDownMode) {
			if (this.dropDownBox.image == null) {
				this.dropDownBox.setImage(createIndicator());
			}
			if (this.collapsed) {
				if (this.dropDownBox.getText() == null && this.items.size() > 0) {
					ListItem item = (ListItem) this.items.elementAt(0);
					this.dropDownBox.setText(item.getText());
				}
				if (!this.dropDownBox.layoutValid) {
					// Widens both widths by the horizontal margins, frame insets and paddings of
					// both sides before laying out the box.
					int dropDownOffset = this.marginLeft + this.frameInset + this.leftPad + this.marginRight + this.frameInset + this.rightPad;
					this.dropDownBox.layout(firstLineWidth + dropDownOffset, lineWidth + dropDownOffset);
				}
				this.internalX = -9999;
			} else {
				this.expandedWidth = this.contentWidth;
				this.expandedHeight = this.contentHeight;
			}
			// Computed before contentHeight is replaced below, so expand uses the expanded height.
			this.expandedBackgroundHeight = (this.contentHeight + this.marginTop) + this.marginBottom;
			if (this.labelBeside == false && this.labelItem != null) {
				this.expandedBackgroundHeight += this.labelItem.layoutHeight + this.verticalPad;
			}
			this.contentHeight = this.dropDownBox.contentHeight;
		}
	}

	protected String getStyleName() {
		return "choicegroup";
	}

	/**
	 * Clears focus, restores the saved parent scroll offset and invalidates layout;
	 * dispatchCommand follows it with refresh for an immediate repaint.
	 */
	private void collapse() {
		this.collapsed = true;
		setFocus(-1);
		if (this.parent instanceof PopupMenu) {
			((PopupMenu) this.parent).setScrollOffset(this.parentScrollOffset);
			this.internalX = -9999;
		}
		this.layoutValid = false;
	}

	/**
	 * Does nothing if the list is already open. Saves the parent scroll offset, focuses the
	 * selected entry, copies that entry's offset and size into the internal area fields, and sets
	 * backgroundHeight from the last expanded layout.
	 */
	private void expand() {
		if (this.collapsed) {
			if (this.parent instanceof PopupMenu) {
				this.parentScrollOffset = ((PopupMenu) this.parent).getScrollOffset();
			}
			this.collapsed = false;
			setFocus(this.selectedIndex);
			if (this.selectedIndex != -1) {
				Item item = (Item) this.items.elementAt(this.selectedIndex);
				this.internalY = item.offsetY;
				this.internalHeight = item.layoutHeight;
				this.internalX = item.offsetX;
				this.internalWidth = item.layoutWidth;
			}
			this.layoutValid = false;
			this.backgroundHeight = this.expandedBackgroundHeight;
		}
	}

	/**
	 * An empty list defers to the superclass. A collapsed drop-down keeps keys from list
	 * navigation; its select key only marks the press, and the release then expands it. Number
	 * keys choose an entry directly, so KEY_NUM3 selects index 2 in an open or plain list, but a
	 * collapsed drop-down ignores them.
	 */
	protected boolean handleKeyPressed(int keyCode, int gameAction) {
		if (this.items.size() == 0) {
			return super.handleKeyPressed(keyCode, gameAction);
		}
		boolean selectPressed = getScreen().isSelectKey(keyCode, gameAction);
		boolean handled = false;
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
		} else if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
			// number keys 1-9 pick the matching entry directly
			int index = keyCode - Canvas.KEY_NUM1;
			// Only the first nine entries are reachable, with key 1 mapping to index 0; entries
			// with appearance mode 0 are skipped.
			if (index < this.items.size()) {
				Item groupChild = getItem(index);
				if ((this.dropDownMode == false || this.collapsed == false) && groupChild.appearanceMode != 0) {
					setSelectedIndex(index, true);
					if (this.dropDownMode) {
						collapse();
					}
					// An implicit list fires its select command on the screen, the custom one when
					// it is set; other lists only report the change.
					if (this.implicitList) {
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
			this.pendingCollapse = true;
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

	/**
	 * Besides setting the flag, a multiple list swaps the entry's commands: a selected entry loses
	 * selectCommand and gets clearCommand as default, and an unselected one gets the reverse.
	 * Other modes only change the flag.
	 */
	protected void setItemSelected(ListItem item, boolean selected) {
		item.setSelected(selected);
		if (this.multiSelect) {
			if (selected) {
				item.removeCommand(selectCommand);
				item.setDefaultCommand(clearCommand);
				return;
			}
			item.removeCommand(clearCommand);
			item.setDefaultCommand(selectCommand);
		}
	}

	/**
	 * On the select key, a multiple list toggles the focused entry and a single-choice list
	 * selects it; listeners are notified when the selection changed or the list is multiple,
	 * except in IMPLICIT lists. The press mark from handleKeyPressed is cleared in every mode, and
	 * only a marked entry makes an implicit list fire its command. A drop-down then flips between
	 * collapsed and expanded.
	 */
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
					if (this.implicitList) {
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
					// Clears the press mark that handleKeyPressed set on the collapsed box before
					// opening it.
					clearPressed();
					expand();
				} else {
					collapse();
				}
			}
			return true;
		} else if (this.pendingCollapse) {
			this.pendingCollapse = false;
			collapse();
			return true;
		} else {
			return super.handleKeyReleased(keyCode, gameAction);
		}
	}

	/**
	 * Counts as a hit when the superclass handled the press or the point, shifted by the scroll
	 * offset and content origin, lies in the focused entry; a hit is then replayed as a select-key
	 * press.
	 */
	protected boolean handlePointerPress(int x, int y) {
		boolean handled = super.handlePointerPress(x, y);
		int localY = y - (this.scrollOffset + this.contentY);
		int localX = x - this.contentX;
		boolean hit = handled || containsPointIn(localX, localY, this.focusedItem);
		if (hit) {
			this.pendingPointerPress = true;
			// Passes (0, Canvas.FIRE), the same pair that Item.handlePointerPress hands to
			// handleKeyPressed.
			handled |= handleKeyPressed(0, Canvas.FIRE);
		}
		return handled;
	}

	/**
	 * A collapsed drop-down opens on a release inside its bounds and ignores the others. A release
	 * that follows a hit goes first to handleInFocus, then to a simulated select-key release. If
	 * nothing handles it, an open drop-down closes, so an unhandled tap dismisses the list.
	 */
	protected boolean handlePointerRelease(int x, int y) {
		boolean result;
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
				result = handleKeyReleased(0, Canvas.FIRE);
			}
			if (result) {
				return true;
			}
		}
		result = super.handlePointerRelease(x, y);
		if (result == false && this.dropDownMode && this.collapsed == false) {
			collapse();
			return true;
		}
		return result;
	}

	/**
	 * Example: with layoutHeight 20, contentHeight 16 and expandedHeight 100, an open drop-down
	 * accepts y from 0 to 104.
	 */
	public boolean containsPoint(int x, int y) {
		if (this.dropDownMode && !this.collapsed) {
			// the expanded list extends past the collapsed bounds
			if (y >= 0 && y <= this.layoutHeight + (this.expandedHeight - this.contentHeight) && x >= 0
					&& x <= this.layoutWidth + (this.expandedWidth - this.contentWidth)) {
				return true;
			}
			return false;
		}
		return super.containsPoint(x, y);
	}

	/**
	 * Only records the command; unlike setDefaultCommand, it does not add the command to the item.
	 */
	protected void setCustomSelectCommand(Command command) {
		this.customSelectCommand = command;
	}

	/**
	 * Removes the select command now in use, which is the shared selectCommand in a multiple list
	 * and otherwise ListScreen.defaultCommand and any earlier custom command. It then adds the new
	 * command, stores it as both custom and default command, and makes this item its own listener
	 * so that dispatchCommand sees it.
	 */
	public void setDefaultCommand(Command command) {
		if (this.choiceType == Choice.MULTIPLE) {
			removeCommand(selectCommand);
		} else {
			removeCommand(ListScreen.defaultCommand);
			if (this.customSelectCommand != null) {
				removeCommand(this.customSelectCommand);
			}
		}
		// The first call keeps the previous handler as externalListener, so other commands still reach
		// it.
		if (this.externalListener == null && super.itemListener != this) {
			this.externalListener = super.itemListener;
		}
		addCommand(command);
		this.customSelectCommand = command;
		this.defaultCommand = command;
		super.itemListener = this;
	}

	/**
	 * An open drop-down is closed by setting the flag directly and relaid out through invalidate,
	 * while a collapsed one only restyles its box. In both cases the item takes the style, its
	 * commands are hidden on the screen, and the label gets the style's nested label style or
	 * Styles.label. Other modes use the superclass.
	 */
	public void defocus(Style style) {
		if (this.dropDownMode) {
			boolean relayout = false;
			if (this.collapsed) {
				this.dropDownBox.applyStyle(style);
			} else {
				this.collapsed = true;
				relayout = true;
			}
			applyStyle(style);
			BaseDisplayable screen = getScreen();
			if (screen != null) {
				screen.hideCommands(this);
			}
			Style labelStyle = null;
			if (style != null) {
				labelStyle = (Style) style.getAttribute(3);
			}
			if (labelStyle == null) {
				labelStyle = Styles.label;
			}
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

	/**
	 * Handles only a collapsed drop-down: the focused style, when defined, replaces the given one
	 * and is applied to the box and the item. A nested label style replaces the label's style, and
	 * the label's old style is kept in labelStyle. Returns the style in use before.
	 */
	protected Style focus(Style style, int direction) {
		if (!this.dropDownMode || !this.collapsed) {
			return super.focus(style, direction);
		}
		if (this.focusedStyle != null) {
			style = this.focusedStyle;
		}
		Style old = this.style;
		this.dropDownBox.applyStyle(style);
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

	/**
	 * Also styles the drop-down box and makes this item its own listener. Multiple lists rebuild
	 * the shared select and clear commands, and exclusive lists without a renderer rebuild
	 * ListScreen.defaultCommand, when the localized label is a different String object; the !=
	 * test compares references, not text.
	 */
	public void applyStyle(Style style) {
		super.applyStyle(style);
		if (this.dropDownMode && this.dropDownBox != null) {
			this.dropDownBox.applyStyle(style);
		}
		if (this.dropDownMode && this.dropDownBox.image == null && this.defaultCommandSet == false && this.choiceType == Choice.EXCLUSIVE && this.renderer == null) {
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
				selectCommand = new Command(value, Command.ITEM, 9);
			}
			value = LocalizedText.getString(20);
			if (value != clearCommand.getLabel()) {
				clearCommand = new Command(value, Command.ITEM, 10);
			}
		} else if (this.choiceType == Choice.EXCLUSIVE && this.renderer == null) {
			String value = LocalizedText.getString(17);
			if (value != ListScreen.defaultCommand.getLabel()) {
				ListScreen.defaultCommand = new Command(value, Command.ITEM, 3);
			}
			addCommand(ListScreen.defaultCommand);
		}
		super.itemListener = this;
	}

	/**
	 * Ignores commands addressed to other items.
	 */
	public void onCommand(Command command, Item item) {
		if (item == this) {
			dispatchCommand(command);
		}
	}

	/**
	 * Select commands act on the focused entry: they select it, notify listeners unless the list
	 * is IMPLICIT or an open drop-down, toggle a drop-down, and return false only for implicit
	 * lists. With nothing focused, a collapsed drop-down opens. clearCommand unselects the focused
	 * entry, which changes state only in multiple lists because setSelectedIndex ignores false
	 * elsewhere.
	 */
	protected boolean dispatchCommand(Command command) {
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
				return !this.implicitList;
			} else if (this.dropDownMode && this.collapsed) {
				expand();
				return true;
			} else {
				return super.dispatchCommand(command);
			}
		} else if (command != clearCommand) {
			if (this.externalListener != null) {
				this.externalListener.onCommand(command, this);
				return true;
			}
			return super.dispatchCommand(command);
		} else if (this.focusIndex == -1) {
			return super.dispatchCommand(command);
		} else {
			setSelectedIndex(this.focusIndex, false);
			if (!(this.choiceType == Choice.IMPLICIT || (this.dropDownMode && this.collapsed == false))) {
				notifyStateChanged();
			}
			return true;
		}
	}

	/**
	 * Replaces the listener that dispatchCommand forwards other commands to; super.itemListener is
	 * left unchanged.
	 */
	public void setItemListener(CommandHandler listener) {
		this.externalListener = listener;
	}
}
