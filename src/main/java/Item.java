/*
 * Abstract base for the visual items drawn on this code's screens. It turns a Style into painters,
 * paddings, margins and alignment flags, then computes a cached outer size from the subclass's
 * content size plus that overhead and an optional label. Layout is lazy: getPreferredWidth,
 * getPreferredHeight and paint re-run layout whenever layoutValid is false, and layout applies or
 * looks up the style first. paint draws the label, then the background and border, then hands the
 * inner area to paintItem. Focus, commands, select-key presses and absolute coordinates are
 * resolved by walking the parent chain up to the owning screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Item {
    /**
     * One list shared by every item: showCommands clears and refills it, so what the screen was
     * last given is replaced by the next showCommands call from any item.
     */
    private static final CommandList sharedCommands = new CommandList();
    /**
     * Bit mask of MIDP Item LAYOUT_* flags, tested in applyStyle, paint and layout.
     */
    protected int styleFlags;
    protected CommandHandler itemListener;
    protected Command defaultCommand;
    protected int innerTop;
    protected int borderTop;
    protected int minWidth;
    protected int minHeight;
    protected int maxWidth;
    /**
     * Once false, the next getPreferredWidth, getPreferredHeight or paint runs layout again;
     * setLabel, applyStyle and invalidate clear it.
     */
    protected boolean layoutValid;
    public Drawable backgroundPainter;
    protected Border framePainter;
    protected Style style;
    /**
     * Outer size from layout, covering margins, frame, padding, content and a label beside or
     * above the content.
     */
    public int layoutWidth;
    public int layoutHeight;
    protected int leftPad;
    protected int topPad;
    protected int rightPad;
    protected int bottomPad;
    protected int verticalPad;
    protected int horizontalPad;
    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBottom;
    protected int contentWidth;
    protected int contentHeight;
    /**
     * Width of the frame on each side: the border's thickness, else the background's, else 0.
     */
    protected int frameInset;
    /**
     * Size of the box given to paintBackgroundAndBorder: the layout size minus the margins and
     * minus the label.
     */
    protected int backgroundWidth;
    protected int backgroundHeight;
    /**
     * When 0, select keys do nothing; adding a command raises it to 1.
     */
    public int appearanceMode;
    /**
     * Set only on some items; getScreen takes the nearest one up the parent chain.
     */
    protected BaseDisplayable screen;
    protected String styleName;
    /**
     * False while a style given to the constructor has not been applied yet; layout and focus
     * apply it first.
     */
    protected boolean styleResolved;
    protected Item parent;
    protected CommandList commands;
    protected boolean alignCenter;
    protected boolean fillWidth;
    protected boolean alignRight;
    public int offsetX;
    public int offsetY;
    /**
     * Offset from the item's outer top-left corner to its content, made of margin, frame and
     * padding plus the label's width when beside or its height when above.
     */
    protected int contentX;
    protected int contentY;
    protected int internalX = -9999;
    protected int internalY;
    protected int internalWidth;
    protected int internalHeight;
    public boolean focused;
    protected Style labelStyle = Styles.label;
    protected TextItem labelItem;
    protected boolean labelBeside;
    /**
     * Style used when focusing, if present; otherwise getFocusedStyle asks the ancestors.
     */
    protected Style focusedStyle;
    protected boolean pressed;
    protected int focusIndex;
    protected boolean shown;
    private ResultListener resultListener;

    protected Item() {
        this(null, 0, 0, null);
    }

    protected Item(Style style) {
        this(null, 0, 0, style);
    }

    /**
     * A non-empty text becomes a label item; a given style is only stored here and is applied on
     * the first layout or focus.
     */
    protected Item(String text, int flags, int appearanceMode, Style style) {
        this.style = style;
        this.styleFlags = flags;
        this.appearanceMode = appearanceMode;
        if(text != null && text.length() != 0) {
            this.setLabel(text);
        }

        if(style == null) {
            this.styleFlags = flags;
        } else {
            this.style = style;
            this.styleResolved = false;
        }

    }

    /**
     * The label is a TextItem whose parent is this item, so its screen and absolute position are
     * found through this item.
     */
    public void setLabel(String text) {
        if(this.labelItem == null) {
            this.labelItem = new TextItem(null, text, this.labelStyle);
            this.labelItem.parent = this;
        } else {
            this.labelItem.setText(text);
        }

        // layoutValid is cleared before refresh, so refresh takes its repaintForm branch and the
        // whole screen is redrawn.
        if(this.layoutValid) {
            this.layoutValid = false;
            this.refresh();
        }

    }

    public int getAppearanceMode() {
        return this.appearanceMode;
    }

    public void setAppearanceMode(int appearanceMode) {
        this.appearanceMode = appearanceMode;
    }

    /**
     * Marks layout stale and copies flags, painters, paddings, margins and sizes from the style,
     * so the next layout uses them.
     */
    public void applyStyle(Style style) {
        this.layoutValid = false;
        this.styleResolved = true;
        this.style = style;
        // The default style leaves the current layout flags and alignment as they are.
        if(style != Styles.defaultStyle) {
            this.styleFlags = style.flags;
            // Centre is tested before right, so flags carrying both count as centred.
            if((this.styleFlags & javax.microedition.lcdui.Item.LAYOUT_CENTER) == javax.microedition.lcdui.Item.LAYOUT_CENTER) {
                this.alignCenter = true;
                this.alignRight = false;
            } else {
                this.alignCenter = false;
                if((this.styleFlags & javax.microedition.lcdui.Item.LAYOUT_RIGHT) == javax.microedition.lcdui.Item.LAYOUT_RIGHT) {
                    this.alignRight = true;
                } else {
                    this.alignRight = false;
                }
            }

            if((this.styleFlags & javax.microedition.lcdui.Item.LAYOUT_EXPAND) == javax.microedition.lcdui.Item.LAYOUT_EXPAND) {
                this.fillWidth = true;
            } else {
                this.fillWidth = false;
            }
        }

        // Swap animated painters while the item is on screen
        if(this.shown) {
            // Only a painter that actually changes is hidden and the new one shown, so one kept
            // across the switch is not restarted.
            if(this.backgroundPainter != style.background) {
                if(this.backgroundPainter != null) {
                    this.backgroundPainter.onHide();
                }

                if(style.background != null) {
                    style.background.onShow();
                }
            }

            if(this.framePainter != style.border) {
                if(this.framePainter != null) {
                    this.framePainter.onHide();
                }

                if(style.border != null) {
                    style.border.onShow();
                }
            }
        }

        this.backgroundPainter = style.background;
        this.framePainter = style.border;
        // A border's thickness takes precedence over the background's.
        if(this.framePainter != null) {
            this.frameInset = this.framePainter.thickness;
        } else if(this.backgroundPainter != null) {
            this.frameInset = this.backgroundPainter.thickness;
        } else {
            this.frameInset = 0;
        }

        this.leftPad = style.leftPad;
        this.rightPad = style.rightPad;
        this.topPad = style.topPad;
        this.bottomPad = style.bottomPad;
        this.verticalPad = style.verticalPad;
        this.horizontalPad = style.horizontalPad;
        this.marginLeft = style.marginLeft;
        this.marginRight = style.marginRight;
        this.marginTop = style.marginTop;
        this.marginBottom = style.marginBottom;
        // Without a label override in the style, a focused item goes back to the plain label
        // style, and an unfocused one keeps its current label style unless none is set.
        Style overrideStyle = (Style)style.getValue(3);
        if(overrideStyle != null) {
            this.labelStyle = overrideStyle;
        } else if(this.labelStyle == null || this.focused) {
            this.labelStyle = Styles.label;
        }

        if(this.labelItem != null) {
            this.labelItem.applyStyle(this.labelStyle);
        }

        // Minimum and maximum width change only when the style defines them, so values from an
        // earlier style stay in force otherwise.
        Integer minWidthValue = style.getIntValue(58);
        if(minWidthValue != null) {
            this.minWidth = minWidthValue.intValue();
        }

        Integer maxWidthValue = style.getIntValue(59);
        if(maxWidthValue != null) {
            this.maxWidth = maxWidthValue.intValue();
        }

        // Likewise kept from an earlier style when this one has none.
        Style painterOverride = (Style)style.getValue(1);
        if(painterOverride != null) {
            this.focusedStyle = painterOverride;
        }

    }

    public int getPreferredWidth(int firstLineWidth, int lineWidth) {
        if(!this.layoutValid || this.layoutWidth > lineWidth) {
            this.layout(firstLineWidth, lineWidth);
        }

        return this.layoutWidth;
    }

    public int getPreferredHeight(int firstLineWidth, int lineWidth) {
        if(!this.layoutValid || this.layoutWidth > lineWidth) {
            this.layout(firstLineWidth, lineWidth);
        }

        return this.layoutHeight;
    }

    public void addCommand(Command command) {
        this.addCommandWithStyle(command, null);
    }

    /**
     * A command already in the list is ignored, so adding it twice leaves one entry and no
     * repaint.
     */
    public void addCommandWithStyle(Command command, Style style) {
        if(this.commands == null) {
            this.commands = new CommandList();
        }

        if(!this.commands.contains(command)) {
            this.commands.add(command);
            // Adding a command makes a plain item respond to the select key.
            if(this.appearanceMode == 0) {
                this.appearanceMode = 1;
            }

            // A focused item republishes its commands at once so the screen shows the new one.
            if(this.focused) {
                this.showCommands();
            }

            if(this.layoutValid) {
                this.refresh();
            }
        }

    }

    public void removeCommand(Command command) {
        if(this.commands != null) {
            // The default is dropped even when the command is not in the list.
            if(command == this.defaultCommand) {
                this.defaultCommand = null;
            }

            if(this.commands.remove(command)) {
                // Only a focused item has its commands on the screen, so only then is the screen
                // told to remove it.
                if(this.focused) {
                    BaseDisplayable currentScreen = this.getScreen();
                    if(currentScreen != null) {
                        currentScreen.removeCommand(command);
                    }
                }

                if(this.layoutValid) {
                    this.refresh();
                }
            }

        }
    }

    /**
     * Redraws the whole screen, but only when the item's screen is the active canvas.
     */
    protected void repaintForm() {
        BaseDisplayable currentScreen = this.getScreen();
        if(currentScreen != null && currentScreen == Styles.activeCanvas) {
            currentScreen.refresh();
        }

    }

    /**
     * With a valid layout only this item's rectangle is repainted; otherwise its size may have
     * changed, so the whole screen is.
     */
    protected void refresh() {
        if(this.layoutValid) {
            // The origin is moved back from the absolute position by margin, frame and padding,
            // and the cached outer size is used.
            this.repaintArea(-(this.leftPad + this.marginLeft + this.frameInset), -(this.topPad + this.marginTop + this.frameInset), this.layoutWidth, this.layoutHeight);
        } else {
            this.repaintForm();
        }

    }

    /**
     * Converts item-relative coordinates to screen coordinates; the height is grown by one row.
     */
    protected void repaintArea(int x, int y, int w, int h) {
        BaseDisplayable currentScreen = this.getScreen();
        if(currentScreen != null && currentScreen == Styles.activeCanvas) {
            currentScreen.repaintRegion(x + this.getAbsoluteX(), y + this.getAbsoluteY(), w, h + 1);
        }

    }

    public void invalidate() {
        // Every ancestor is marked stale too, so containers lay out again around this item's new
        // size.
        for(Item ancestor = this.parent; ancestor != null; ancestor = ancestor.parent) {
            ancestor.layoutValid = false;
        }

        this.layoutValid = false;
        if(this.labelItem != null) {
            this.labelItem.layoutValid = false;
        }

        BaseDisplayable currentScreen = this.getScreen();
        if(currentScreen != null) {
            currentScreen.invalidateLayout();
        }

        this.refresh();
    }

    /**
     * Returns null when neither this item nor any ancestor has a screen.
     */
    public BaseDisplayable getScreen() {
        for(Item item = this; item != null; item = item.parent) {
            if(item.screen != null) {
                return item.screen;
            }
        }

        return null;
    }

    public void setItemListener(CommandHandler listener) {
        this.itemListener = listener;
    }

    public void setDefaultCommand(Command command) {
        // The old default stays in the command list; addCommand ignores it when it is already
        // there.
        if(this.defaultCommand != null && command != this.defaultCommand) {
            this.addCommand(this.defaultCommand);
        }

        this.defaultCommand = command;
        if(command != null) {
            this.addCommand(command);
        }

    }

    /**
     * An exception thrown by the result listener is dropped, so the screen is still told of the
     * change.
     */
    public void notifyStateChanged() {
        if(this.resultListener != null) {
            try {
                this.resultListener.onResult(this);
            } catch (Exception ignored) {
                ;
            }
        }

        // The active canvas is preferred over the item's own screen.
        BaseDisplayable currentScreen = Styles.activeCanvas;
        if(currentScreen == null) {
            currentScreen = this.getScreen();
        }

        if(currentScreen != null) {
            currentScreen.itemStateChanged(this);
        }

    }

    /**
     * x and y are the outer top-left; left and right bound the space, so right minus x is the
     * first line's width and right minus left the width of later lines.
     */
    public void paint(int x, int y, int left, int right, Graphics graphics) {
        int width = right - left;
        // Same rule as getPreferredWidth: lay out again when stale or wider than the space.
        if(!this.layoutValid || width < this.layoutWidth) {
            this.layout(right - x, width);
        }

        // A shrink item narrows the inner bounds passed to paintItem when it is aligned inside a
        // wider space.
        boolean shrink = (this.styleFlags & javax.microedition.lcdui.Item.LAYOUT_SHRINK) == javax.microedition.lcdui.Item.LAYOUT_SHRINK;
        if(this.labelItem != null) {
            // A label beside the content gets the width left after the content and horizontal gap,
            // and the item then moves right by the label's width; a label above moves it down by
            // its height.
            if(this.labelBeside) {
                this.labelItem.paint(x, y, left, right - (this.contentWidth + this.horizontalPad), graphics);
                x += this.labelItem.layoutWidth;
                left += this.labelItem.layoutWidth;
            } else {
                this.labelItem.paint(x, y, left, right, graphics);
                y += this.labelItem.layoutHeight;
            }
        }

        int innerLeft = left + (this.marginLeft + this.frameInset + this.leftPad);
        int innerRight = right - (this.marginRight + this.frameInset + this.rightPad);
        if(this.alignCenter && width > this.layoutWidth) {
            // Centring example: space 200, layout 120 gives half 40, so x moves 40 and a shrink
            // item loses 40 on each inner side.
            int half = width - this.layoutWidth >> 1;
            x += half;
            if(shrink) {
                innerLeft += half;
                innerRight -= half;
            }
        } else if(this.alignRight && width > this.layoutWidth) {
            // Right alignment in the same space moves x by 80.
            x += width - this.layoutWidth;
            if(shrink) {
                innerLeft += width - this.layoutWidth;
            }
        } else if(shrink && width > this.layoutWidth) {
            // Left-aligned shrink keeps the left edge and pulls the right one in by the unused
            // width.
            innerRight -= width - this.layoutWidth;
        }

        // The background box starts inside the margins; content starts a further frame and padding
        // in.
        int bgX = x + this.marginLeft;
        int bgY = y + this.marginTop;
        this.paintBackgroundAndBorder(bgX, bgY, this.backgroundWidth, this.backgroundHeight, graphics);
        int contentLeft = bgX + (this.frameInset + this.leftPad);
        int contentTop = bgY + (this.frameInset + this.topPad);
        this.paintItem(contentLeft, contentTop, innerLeft, innerRight, graphics);
    }

    /**
     * The frame is drawn after the background, so it stays on top.
     */
    protected void paintBackgroundAndBorder(int x, int y, int width, int height, Graphics graphics) {
        if(this.backgroundPainter != null) {
            int frame = this.frameInset;
            // The background sits inside the frame, if there is one
            if(this.framePainter != null) {
                // Example: a 100 by 40 box with frame 2 gives a background of 96 by 36 at an
                // offset of 2 and 2; the box is then restored for the frame.
                x += frame;
                y += frame;
                width -= frame << 1;
                height -= frame << 1;
            }

            this.paintBackground(x, y, width, height, graphics);
            if(this.framePainter != null) {
                x -= frame;
                y -= frame;
                width += frame << 1;
                height += frame << 1;
            }
        }

        // Without a frame the background fills the whole box even if frameInset comes from the
        // background's thickness.
        if(this.framePainter != null) {
            this.paintFrame(x, y, width, height, graphics);
        }

    }

    protected void paintFrame(int x, int y, int width, int height, Graphics graphics) {
        this.framePainter.paint(x, y, width, height, graphics);
    }

    protected void paintBackground(int x, int y, int width, int height, Graphics graphics) {
        this.backgroundPainter.paintArea(x, y, width, height, graphics);
    }

    /**
     * Resolves the style, lays out the label and then the content, and derives layoutWidth,
     * layoutHeight, contentX, contentY and the background box.
     */
    protected void layout(int firstLineWidth, int lineWidth) {
        // A stored but unapplied style is applied; with no style at all, initStyle looks one up.
        if(this.style != null && !this.styleResolved) {
            this.applyStyle(this.style);
        } else if(this.style == null) {
            this.initStyle();
        }

        int labelW = 0;
        int labelH = 0;
        if(this.labelItem != null) {
            // The label keeps its own cached layout while it is valid.
            if(!this.labelItem.layoutValid) {
                this.labelItem.layout(firstLineWidth, lineWidth);
            }

            labelW = this.labelItem.layoutWidth;
            labelH = this.labelItem.layoutHeight;
        }

        // Horizontal overhead of margins, frame and padding on both sides: margin 2, frame 1 and
        // padding 3 each side give 12.
        int horizOverhead = this.marginLeft + this.frameInset + this.leftPad + this.rightPad + this.frameInset + this.marginRight;
        int cappedFirstLineWidth = firstLineWidth;
        int cappedLineWidth = lineWidth;
        // A maximum width caps the space offered before the overhead is subtracted.
        if(this.maxWidth != 0) {
            if(cappedFirstLineWidth > this.maxWidth) {
                cappedFirstLineWidth = this.maxWidth;
            }

            if(cappedLineWidth > this.maxWidth) {
                cappedLineWidth = this.maxWidth;
            }
        }

        int innerFirstLineWidth = cappedFirstLineWidth - horizOverhead;
        int innerLineWidth = cappedLineWidth - horizOverhead;
        this.contentX = this.marginLeft + this.frameInset + this.leftPad;
        this.contentY = this.marginTop + this.frameInset + this.topPad;
        this.layoutContent(innerFirstLineWidth, innerLineWidth);
        // Empty content makes the item exactly its label's size and draws no background.
        if(this.contentWidth == 0 && this.contentHeight == 0) {
            this.layoutWidth = labelW;
            this.layoutHeight = labelH;
            this.backgroundWidth = 0;
            this.backgroundHeight = 0;
            this.layoutValid = true;
        } else {
            // Width is overhead plus content, raised to the minimum, then cut to the maximum, so
            // the maximum wins when they clash.
            this.layoutWidth = horizOverhead + this.contentWidth;
            if(this.layoutWidth < this.minWidth) {
                this.layoutWidth = this.minWidth;
            }

            if(this.maxWidth != 0 && this.layoutWidth > this.maxWidth) {
                this.layoutWidth = this.maxWidth;
            }

            int innerHeight = this.contentHeight;
            int vertOverhead = this.marginTop + this.frameInset + this.topPad + this.bottomPad + this.frameInset + this.marginBottom;
            // Put the label beside the content when both fit, otherwise above it
            if(this.layoutWidth + labelW <= lineWidth) {
                this.labelBeside = true;
                // A label flagged newline-after or an item flagged newline-before forces the label
                // above even when it would fit beside.
                if(this.labelItem != null && ((this.labelItem.styleFlags & javax.microedition.lcdui.Item.LAYOUT_NEWLINE_AFTER) != 0 || (this.styleFlags & javax.microedition.lcdui.Item.LAYOUT_NEWLINE_BEFORE) == javax.microedition.lcdui.Item.LAYOUT_NEWLINE_BEFORE)) {
                    this.labelBeside = false;
                    innerHeight += labelH;
                    this.contentY += labelH;
                }

                if(this.labelBeside) {
                    this.layoutWidth += labelW;
                    this.contentX += labelW;
                }

                // Beside the content, the item is at least as tall as the label.
                if(innerHeight + vertOverhead < labelH) {
                    innerHeight = labelH - vertOverhead;
                }
            } else {
                // In the example above a line of 80 puts the label above: inner height 35 and
                // content moved down 15.
                this.labelBeside = false;
                innerHeight += labelH;
                this.contentY += labelH;
            }

            // A fill item takes the whole line, capped by the maximum width; any other item is
            // clipped to the line.
            if(this.fillWidth) {
                this.layoutWidth = lineWidth;
                if(this.maxWidth != 0 && lineWidth > this.maxWidth) {
                    this.layoutWidth = this.maxWidth;
                }
            } else if(this.layoutWidth > lineWidth) {
                this.layoutWidth = lineWidth;
            }

            // The minimum height counts the whole outer height, overhead included.
            if(innerHeight + vertOverhead < this.minHeight) {
                innerHeight = this.minHeight - vertOverhead;
            }

            this.layoutHeight = innerHeight + vertOverhead;
            // In the side-by-side example with margins of 2 the background is 92 minus 4 minus 30,
            // that is 58, and 32 minus 4, that is 28, tall.
            if(this.labelBeside) {
                this.backgroundWidth = this.layoutWidth - this.marginLeft - this.marginRight - labelW;
                this.backgroundHeight = innerHeight + vertOverhead - this.marginTop - this.marginBottom;
            } else {
                this.backgroundWidth = this.layoutWidth - this.marginLeft - this.marginRight;
                this.backgroundHeight = innerHeight + vertOverhead - this.marginTop - this.marginBottom - labelH;
            }

            this.layoutValid = true;
        }
    }

    /**
     * Runs when an item has no style: attaches a screen from the parent chain or the active
     * canvas, then looks a style up by the item's style name.
     */
    protected void initStyle() {
        if(this.screen == null) {
            if(this.parent != null) {
                this.screen = this.getScreen();
            } else {
                this.screen = Styles.activeCanvas;
            }
        }

        if(this.style == null) {
            this.styleName = this.getStyleName();
            Style found = Styles.findStyle(this);
            if(found == null) {
                found = Styles.defaultStyle;
            }

            // Only when neither a matching style nor the default style exists is nothing applied.
            if(found != null) {
                this.applyStyle(found);
            }
        } else {
            this.styleName = this.style.name;
        }

        // Set even when no style was found, so layout does not look again until the style is
        // changed.
        this.styleResolved = true;
    }

    /**
     * Must set contentWidth and contentHeight; the widths passed have margins, frame and padding
     * already removed.
     */
    protected abstract void layoutContent(int firstLineWidth, int lineWidth);

    /**
     * Receives the content's top-left and the inner horizontal bounds computed in paint.
     */
    protected abstract void paintItem(int x, int y, int left, int right, Graphics graphics);

    /**
     * Name handed to the style lookup in initStyle.
     */
    protected abstract String getStyleName();

    /**
     * A select key on an item with a nonzero appearance mode starts a press; true only when the
     * item was not already pressed.
     */
    protected boolean handleKeyPressed(int keyCode, int gameAction) {
        return this.appearanceMode != 0 && this.getScreen().isSelectKey(keyCode, gameAction)?this.setPressed():false;
    }

    protected boolean handlePointerDragged(int x, int y) {
        return this.handleKeyPressed(x, y);
    }

    protected boolean handleKeyReleased(int key, int action) {
        // Release completes a press only if one was started, so a release without a press does
        // nothing here.
        if(this.appearanceMode != 0 && this.pressed && this.getScreen().isSelectKey(key, action)) {
            this.clearPressed();
            Item target = this;
            // An item without its own default command uses its parent's, but the event still names
            // this item as the source.
            if(this.defaultCommand == null && this.parent != null) {
                target = this.parent;
            }

            if(target.defaultCommand != null) {
                if(target.itemListener != null) {
                    target.itemListener.onCommand(target.defaultCommand, this);
                } else {
                    BaseDisplayable currentScreen = this.getScreen();
                    if(currentScreen != null) {
                        currentScreen.fireCommand(target.defaultCommand);
                    }
                }

                // True only when a default command was found; otherwise the cancel handling below
                // is tried.
                return true;
            }
        }

        // Key -8 fires the cancel command with the best (lowest) command priority
        if(key == -8 && this.commands != null) {
            // Only this item's own commands are searched, not those of its ancestors.
            Command command = null;
            Object[] entries = this.commands.toArray();

            for(int i = 0; i < entries.length; ++i) {
                Command candidate = (Command)entries[i];
                // The scan stops at the first null entry of the array.
                if(candidate == null) {
                    break;
                }

                // A lower priority value wins; on a tie the earlier command is kept.
                if(candidate.getCommandType() == Command.CANCEL && (command == null || command.getPriority() > candidate.getPriority())) {
                    command = candidate;
                }
            }

            // The item listener takes precedence; without one the screen fires the command.
            if(command != null) {
                if(this.itemListener != null) {
                    this.itemListener.onCommand(command, this);
                    return true;
                }

                BaseDisplayable currentScreen = this.getScreen();
                if(currentScreen != null) {
                    currentScreen.fireCommand(command);
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns whether the state changed, so a repeated press reports false.
     */
    protected boolean setPressed() {
        if(this.pressed) {
            return false;
        } else {
            this.pressed = true;
            return true;
        }
    }

    protected void clearPressed() {
        if(this.pressed) {
            this.pressed = false;
        }
    }

    /**
     * Coordinates are relative to the item's top-left and the edges count as inside; the right
     * edge is the wider of the layout and the content's right end.
     */
    public boolean containsPoint(int x, int y) {
        return y >= 0 && y <= this.layoutHeight && x >= 0 && x <= Math.max(this.layoutWidth, this.contentX + this.contentWidth);
    }

    /**
     * Converts to the item's coordinates by subtracting its offset; a null item contains nothing.
     */
    public boolean containsPointIn(int x, int y, Item item) {
        return item != null?item.containsPoint(x - item.offsetX, y - item.offsetY):false;
    }

    /**
     * A press inside the bounds acts as the FIRE game action with key code 0.
     */
    protected boolean handlePointerPress(int x, int y) {
        return this.containsPoint(x, y)?this.handleKeyPressed(0, Canvas.FIRE):false;
    }

    protected boolean handlePointerRelease(int x, int y) {
        return this.containsPoint(x, y)?this.handleKeyReleased(0, Canvas.FIRE):false;
    }

    /**
     * The region is relative to the padding box and grown by one pixel on every side: x minus 1
     * and width plus 2.
     */
    public void addRepaintRegion(BoundingBox box, int x, int y, int w, int h) {
        box.include(this.getAbsoluteX() + this.getContentOffsetX() + x - 1, this.getAbsoluteY() + this.getContentOffsetY() + y - 1, w + 2, h + 2);
    }

    /**
     * Gives the label and both painters their animation step; an animated item also adds its whole
     * outer rectangle to the repaint box.
     */
    public void tick(long time, BoundingBox box) {
        if(this.labelItem != null) {
            this.labelItem.tick(time, box);
        }

        if(this.backgroundPainter != null) {
            this.backgroundPainter.tick(this.screen, this, time, box);
        }

        if(this.framePainter != null) {
            this.framePainter.tick(this.screen, this, time, box);
        }

        if(this.isAnimated()) {
            box.include(this.getAbsoluteX(), this.getAbsoluteY(), this.layoutWidth, this.layoutHeight);
        }

    }

    public boolean isAnimated() {
        return false;
    }

    /**
     * Falls back through the ancestors to the global focused style.
     */
    public Style getFocusedStyle() {
        if(this.focusedStyle != null) {
            return this.focusedStyle;
        } else {
            return this.parent != null?this.parent.getFocusedStyle():Styles.focused;
        }
    }

    /**
     * Applies the focused style and returns the style in use before, or the default style when
     * there was none, so the caller can hand it back to defocus.
     */
    protected Style focus(Style style, int direction) {
        Style current = this.style;
        // A stored but unapplied style is applied first, so the values the focused style leaves
        // unset come from it.
        if(!this.styleResolved && current != null) {
            this.applyStyle(current);
        }

        if(style == null) {
            style = this.getFocusedStyle();
        }

        this.applyStyle(style);
        this.focused = true;
        if(this.commands != null) {
            this.showCommands();
        }

        if(current == null) {
            current = Styles.defaultStyle;
        }

        return current;
    }

    /**
     * Commands come from this item and then each ancestor, nearest first.
     */
    public void showCommands() {
        sharedCommands.clear();
        this.addCommandsTo(sharedCommands);
        BaseDisplayable currentScreen = this.getScreen();
        if(currentScreen != null) {
            currentScreen.showCommands(sharedCommands, this);
        }

    }

    protected void addCommandsTo(CommandList list) {
        if(this.commands != null) {
            list.addAll(this.commands);
        }

        if(this.parent != null) {
            this.parent.addCommandsTo(list);
        }

    }

    /**
     * Handles only commands in this item's list; an exception from the listener makes it return
     * false.
     */
    protected boolean dispatchCommand(Command command) {
        if(this.commands != null && this.itemListener != null && this.commands.contains(command)) {
            try {
                this.itemListener.onCommand(command, this);
                return true;
            } catch (Exception ignored) {
                ;
            }
        }

        return false;
    }

    /**
     * With a null style the painters and style are dropped, so the next layout runs initStyle to
     * look a style up again.
     */
    protected void defocus(Style style) {
        if(this.pressed) {
            this.clearPressed();
        }

        this.focusIndex = 0;
        if(style != null) {
            this.applyStyle(style);
        } else {
            this.backgroundPainter = null;
            this.framePainter = null;
            this.style = null;
        }

        this.focused = false;
        if(this.commands != null) {
            BaseDisplayable currentScreen = this.getScreen();
            if(currentScreen != null) {
                currentScreen.hideCommands(this);
            }
        }

    }

    /**
     * shown decides whether applyStyle starts and stops painters when the style changes.
     */
    protected void onShow() {
        this.shown = true;
        if(this.backgroundPainter != null) {
            this.backgroundPainter.onShow();
        }

        if(this.framePainter != null) {
            this.framePainter.onShow();
        }

    }

    protected void onHide() {
        this.shown = false;
        if(this.backgroundPainter != null) {
            this.backgroundPainter.onHide();
        }

        if(this.framePainter != null) {
            this.framePainter.onHide();
        }

        // Hiding cancels any press in progress.
        if(this.pressed) {
            this.clearPressed();
        }

    }

    /**
     * Sums offsets and content offsets of every ancestor to give a screen x coordinate.
     */
    public int getAbsoluteX() {
        int x = this.offsetX;
        // A left-aligned item with a label beside adds its own content offset, landing on the
        // content after the label.
        if(this.labelItem != null && this.labelBeside && !this.alignCenter && !this.alignRight) {
            x += this.contentX;
        }

        Item ancestor = this.parent;
        // A label is positioned relative to its owner's outer edge
        if(ancestor != null && ancestor.labelItem == this) {
            // The loop below adds the owner's content offset back, so a label's net position is
            // from its owner's outer edge.
            x -= ancestor.contentX;
        }

        for(; ancestor != null; ancestor = ancestor.parent) {
            x += ancestor.offsetX + ancestor.contentX;
        }

        return x;
    }

    public int getAbsoluteY() {
        int y = this.offsetY;
        Item ancestor = this.parent;
        if(ancestor != null && ancestor.labelItem == this) {
            y -= ancestor.contentY;
        }

        for(; ancestor != null; ancestor = ancestor.parent) {
            y += ancestor.offsetY + ancestor.contentY;
            // A popup menu's scroll offset is added as well.
            if(ancestor instanceof PopupMenu) {
                y += ((PopupMenu)ancestor).scrollOffset;
            }
        }

        return y;
    }

    /**
     * Offset of the padding box: margin, frame and any label width beside, without the left
     * padding.
     */
    public int getContentOffsetX() {
        return this.contentX - this.leftPad;
    }

    public int getContentOffsetY() {
        return this.contentY - this.topPad;
    }
}
