/*
 * Holds the program's prebuilt Style objects as static fields and registers them in a Hashtable
 * under lowercase names, spaced screen-and-item keys and single-character aliases. It also
 * resolves which style an Item or a screen should use. Class setup runs in textual order: the
 * shared borders and fonts, then the styles (later ones embed earlier ones as sub-styles), then
 * styleTable, then the static block. That block fills the table, names the styles and builds the
 * OK and Cancel commands. findStyle builds selector strings from an item's screen key, its
 * parent's name and its own name, falls back to the bare name and then defaultStyle, and caches
 * each answer in styleTable itself; findStyleByKey looks a screen's style up by key alone.
 * loadImage keeps a lazily created image cache, and clearCaches empties it and asks every style in
 * the table to release resources.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Every member is static, so the styles, styleTable, the image cache and the display fields form
 * one set shared by the whole program. Static initializers run top to bottom. A style that embeds
 * another as a sub-style must be declared after it, styleTable after every style, and the static
 * block last, because the block reads all of them.
 */
public final class Styles {

    /**
     * Maps a resource path to the Image created from it. It stays null until loadImage is first
     * called with cache set to true. clearCaches empties it but does not set it back to null, so
     * later caching calls store into the same table.
     */
    protected static Hashtable imageCache;

    /**
     * One Border instance shared by reference among sepahTextFieldFocused, sepahChoiceGroupFocused
     * and their Small and Large forms, so any change made to this object shows in all of them at
     * once. The field is final, so it cannot be pointed at another border.
     */
    public static final Border accentBorder = new SolidPaint(0xFFAE00, 2);

    /**
     * Shared the same way by the unfocused text-field, date-field and choice-group styles, such as
     * textField, sepahTextField and mainScreenChoiceGroup. Each of those passes this one object
     * rather than building its own border.
     */
    public static final Border whiteBorder = new SolidPaint(0xFFFFFF, 1);

    /**
     * Read once when each style that names it is built, for example defaultStyle, browserText,
     * gaugeStyle and the screen styles. The int is copied into the constructor call, so assigning
     * a new value later does not change any style already built; only code that reads the field
     * itself sees the new value.
     */
    public static int defaultFontColor = 0;

    /**
     * Built once at class setup from the system face, plain style, medium size. Styles that pass
     * baseFont get this object, while most text styles pass Font.getDefaultFont(), which MIDP
     * leaves to the device, so the two need not be the same font. Reassigning baseFont later does
     * not reach styles already built.
     */
    public static Font baseFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    public static Drawable defaultBackground = null;

    /**
     * Like defaultBackground, this is passed to defaultStyle while it is still null. Setting it
     * afterwards does not affect that style.
     */
    public static Border defaultBorder = null;

    /**
     * The fallback result. findStyle returns it when an item has no screen or when no selector,
     * name or alias matches, and findStyleByKey returns it on a miss. It is registered as
     * "default". When findStyle falls back to it for a selector, it is also stored in styleTable
     * under that selector key. The field is public and not final, so reassigning it changes later
     * fallbacks but not the entries already cached.
     */
    public static Style defaultStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null, baseFont,
            defaultBackground, defaultBorder, null, null);

    /**
     * Built from the same arguments as centerStringStyleLarge, but it is a separate instance. Both
     * are registered under their own keys and get their own names, and releaseResources or any
     * other change on one does not touch the other.
     */
    public static Style centerWhiteStringLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_28w.bmf"});

    /**
     * Passes three shorts and three values. Every style in this file with the shorts {59, 7, 38}
     * passes two Integers and then a font path in that order, here 100, 4 and "/arialb_16w.bmf".
     * When editing such an entry, keep both arrays the same length and order, as every entry here
     * does.
     */
    public static Style mainCommand = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 3, 0, Font.getDefaultFont(),
            null, new BorderSpec(0, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(100), new Integer(4), "/arialb_16w.bmf"});

    /**
     * Same arguments as mainCommandListLeft. In the {7, 38} list styles of this file, the Integer
     * is 0 whenever the eleventh argument is 2049 and 1 whenever it is 2050, as in bankCommandList
     * below. A new list style that keeps that pairing matches the rest.
     */
    public static Style bankCommandListLeft = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_16w.bmf"});

    /**
     * Same arguments as rightStringStyleSmall. leftWhiteStringSmall, centerWhiteStringSmall and
     * this style all pass "/tahoma_10w.bmf" and differ only in the eleventh argument: 2049, 2051
     * and 2050 respectively.
     */
    public static Style rightWhiteStringSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2050, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_10w.bmf"});

    /**
     * Same arguments as leftStringStyle; the two are separate instances registered under
     * "leftwhitestring" and "leftstringstyle".
     */
    public static Style leftWhiteString = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_14w.bmf"});

    /**
     * Uses an italic system font and the literal colour 0 instead of defaultFontColor, so that
     * field has no effect on this style. Like the other browser text styles, it pairs the short
     * 209 with Style.BOOL_FALSE.
     */
    public static Style browserTextItalic = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM), null, null, new short[]{209},
            new Object[]{Style.BOOL_FALSE});

    /**
     * The alert styles come in left and right forms for each size. rightAlertStyleSmall and
     * leftAlertStyleSmall pass the same "/tahoma_10b.bmf" path and differ only in 2050 versus
     * 2049.
     */
    public static Style rightAlertStyleSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2050, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_10b.bmf"});

    public static Style rightAlertStyleLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2050, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_28b.bmf"});

    /**
     * The argument run 5, 1, 3, 0, 1, 1 and the 1 after it differ from rightCommand's 5, 5, 3, 0,
     * 1, 1 and 2. sepahLeftCommand is built from the same arguments as this style, and its Small
     * and Large forms change only the font path.
     */
    public static Style leftCommand = new Style(0, 0, 0, 0, 5, 1, 3, 0, 1, 1, 1, 0, Font.getDefaultFont(),
            null, null, new short[]{38}, new Object[]{"/arialb_16y.bmf"});

    /**
     * Same arguments as centerWhiteStringLarge.
     */
    public static Style centerStringStyleLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_28w.bmf"});

    /**
     * Same arguments as centerStringStyle.
     */
    public static Style centerWhiteString = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_14w.bmf"});

    /**
     * browserOptionItem, browserText, browser and rssDescriptionAlert are built from identical
     * arguments: defaultFontColor, baseFont and the 209 and BOOL_FALSE pair. They remain distinct
     * objects with distinct names, so each name looked up gives its own instance.
     */
    public static Style browserOptionItem = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null,
            baseFont, null, null, new short[]{209}, new Object[]{Style.BOOL_FALSE});

    /**
     * Same arguments as bankCommandListLeftLarge; 0 pairs with 2049 as in the other left list
     * styles.
     */
    public static Style mainCommandListLeftLarge = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_32w.bmf"});

    /**
     * Same arguments as rightStringStyle.
     */
    public static Style rightWhiteString = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2050, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_14w.bmf"});

    /**
     * Same arguments as bankCommandListLarge.
     */
    public static Style mainCommandListLarge = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_32w.bmf"});

    /**
     * Same arguments as centerWhiteStringSmall.
     */
    public static Style centerStringStyleSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_10w.bmf"});

    /**
     * Same font path as rightAlertStyleLarge, with 2049 where that one has 2050.
     */
    public static Style leftAlertStyleLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_28b.bmf"});

    public static Style browserText = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null,
            baseFont, null, null, new short[]{209}, new Object[]{Style.BOOL_FALSE});

    /**
     * Same arguments as bankCommandListLeft.
     */
    public static Style mainCommandListLeft = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_16w.bmf"});

    /**
     * Same arguments as mainCommandList.
     */
    public static Style bankCommandList = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_16w.bmf"});

    public static Style rightStringStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2050, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_14w.bmf"});

    /**
     * Same shorts and values as mainCommand, but the six arguments after the leading zeros are 5
     * instead of 1, and the eleventh is 2051 instead of 3. bankCommandSmall and bankCommandLarge
     * change only the first Integer and the font path.
     */
    public static Style bankCommand = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2051, 0, Font.getDefaultFont(),
            null, new BorderSpec(0, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(100), new Integer(4), "/arialb_16w.bmf"});

    public static Style leftWhiteStringSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_10w.bmf"});

    /**
     * Passes two ColorSpec objects beside the shorts 18 and 22 and no font path, so baseFont is
     * the only font it is given. Its colours are fixed literals, not derived from
     * defaultFontColor.
     */
    public static Style gaugeStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null, baseFont,
            null, null, new short[]{18, 22},
            new Object[]{new ColorSpec(0xFA6200, false), new ColorSpec(0xFFCC00, false)});

    public static Style rightStringStyleSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2050, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_10w.bmf"});

    /**
     * Combines STYLE_BOLD and STYLE_ITALIC with a bitwise OR, which is how MIDP requests both at
     * once.
     */
    public static Style browserTextBoldItalic = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_MEDIUM), null, null,
            new short[]{209}, new Object[]{Style.BOOL_FALSE});

    public static Style mainCommandListLeftSmall = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_12w.bmf"});

    public static Style bankCommandSmall = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2051, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(100), new Integer(4), "/arialb_12w.bmf"});

    /**
     * Unlike the other browser text styles, it passes a ColorSpec of 0x000000 where they pass
     * null, while its colour int is still 0.
     */
    public static Style browserTextBold = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0,
            new ColorSpec(0x000000, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), null,
            null, new short[]{209}, new Object[]{Style.BOOL_FALSE});

    /**
     * Same arguments as sepahTitle; the screen styles reference sepahTitle and its sized forms,
     * not this one.
     */
    public static Style title = new Style(0, 0, 0, 0, 4, 4, 4, 4, 4, 4, 2051, 0, Font.getDefaultFont(), null,
            null, new short[]{38}, new Object[]{"/arialb_16y.bmf"});

    /**
     * Same as browserText except for the eleventh argument, which is 2049 here instead of 0.
     */
    public static Style browserOption = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, defaultFontColor, null,
            baseFont, null, null, new short[]{209}, new Object[]{Style.BOOL_FALSE});

    public static Style mainCommandSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 3, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(150), new Integer(4), "/arialb_32w.bmf"});

    public static Style centerWhiteStringSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_10w.bmf"});

    public static Style bankCommandListLarge = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_32w.bmf"});

    /**
     * Pairs Integer 3 with the short 119 and a ColorSpec of 0x333333 with 120. It keeps baseFont
     * and defaultFontColor, like defaultStyle.
     */
    public static Style scrollBar = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null, baseFont,
            null, null, new short[]{119, 120}, new Object[]{new Integer(3), new ColorSpec(0x333333, false)});

    public static Style leftAlertStyleSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_10b.bmf"});

    public static Style bankCommandLarge = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2051, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(150), new Integer(4), "/arialb_32w.bmf"});

    public static Style browser = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null, baseFont,
            null, null, new short[]{209}, new Object[]{Style.BOOL_FALSE});

    public static Style rightStringStyleLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2050, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_28w.bmf"});

    public static Style rightWhiteStringLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2050, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_28w.bmf"});

    public static Style leftStringStyleSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_10w.bmf"});

    public static Style mainCommandListSmall = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_12w.bmf"});

    public static Style bankCommandListSmall = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_12w.bmf"});

    public static Style rssDescriptionAlert = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null,
            baseFont, null, null, new short[]{209}, new Object[]{Style.BOOL_FALSE});

    public static Style leftAlertStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_14b.bmf"});

    public static Style leftStringStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_14w.bmf"});

    public static Style centerStringStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_14w.bmf"});

    public static Style bankCommandListLeftSmall = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_12w.bmf"});

    /**
     * rightCommand and sepahRightCommand are built from the same arguments; sepahRightCommandSmall
     * and sepahRightCommandLarge change only the font path.
     */
    public static Style rightCommand = new Style(0, 0, 0, 0, 5, 5, 3, 0, 1, 1, 2, 0, Font.getDefaultFont(),
            null, null, new short[]{38}, new Object[]{"/arialb_16y.bmf"});

    public static Style mainCommandLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 3, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(150), new Integer(4), "/arialb_32w.bmf"});

    public static Style rightAlertStyle = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2050, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_14b.bmf"});

    public static Style leftWhiteStringLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_28w.bmf"});

    public static Style bankCommandListLeftLarge = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_32w.bmf"});

    public static Style leftStringStyleLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/tahoma_28w.bmf"});

    public static Style mainCommandList = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_16w.bmf"});

    /**
     * Same arguments as sepahLabel; the field styles reference sepahLabel, not this one.
     */
    public static Style label = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0, Font.getDefaultFont(), null,
            null, new short[]{38}, new Object[]{"/arialb_16w.bmf"});

    /**
     * Its arguments equal defaultStyle's. That initializer passes defaultBackground and
     * defaultBorder, both still null at that point, while this one passes null directly. The two
     * stay separate objects under "default" and "focused".
     */
    public static Style focused = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null, baseFont,
            null, null, null, null);

    /**
     * The focused command styles repeat a base style's arguments and change only the first
     * BorderSpec argument, from 0 to 0xC8FFCC00. This one matches mainCommandLarge in everything
     * else.
     */
    public static Style menuScreenLargeFocused = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 3, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(150), new Integer(4), "/arialb_32w.bmf"});

    /**
     * Referenced by the medium-sized screen styles beside the short 2, and registered both as
     * "sepahtitle" and under the alias "K".
     */
    public static Style sepahTitle = new Style(0, 0, 0, 0, 4, 4, 4, 4, 4, 4, 2051, 0, Font.getDefaultFont(),
            null, null, new short[]{38}, new Object[]{"/arialb_16y.bmf"});

    /**
     * Matches bankCommandListLeftSmall except for the BorderSpec colour, the same pattern as the
     * other focused list styles.
     */
    public static Style bankCommandListLeftSmallFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_12w.bmf"});

    public static Style bankCommandListLeftFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_16w.bmf"});

    public static Style bankCommandListSmallFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_12w.bmf"});

    /**
     * Used by sepahMenuBarSmall beside the short 237, and also reachable through the alias "9".
     */
    public static Style sepahRightCommandSmall = new Style(0, 0, 0, 0, 5, 5, 3, 0, 1, 1, 2, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/arialb_12y.bmf"});

    /**
     * A ShadowSpec background with a white BorderSpec. sepahListItemSmall and
     * mainScreenSmallListItem each hold this object as their value for the short 1, so they share
     * it.
     */
    public static Style sepahListItemSmallFocused = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), new ShadowSpec(0xFFCC00, 0xFA6200, 0, 0, 100, true),
            new BorderSpec(0xFFFFFF, 1, 3, 3), new short[]{38}, new Object[]{"/arialb_12b.bmf"});

    /**
     * Held by both sepahMenuBar and menuBar beside the short 237, so both bars share this one
     * instance; its alias is "5".
     */
    public static Style sepahRightCommand = new Style(0, 0, 0, 0, 5, 5, 3, 0, 1, 1, 2, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/arialb_16y.bmf"});

    public static Style menuScreenListLargeFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_32w.bmf"});

    public static Style bankCommandListLeftLargeFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_32w.bmf"});

    /**
     * Beside the short 2 in every Large screen style here; its alias is "M".
     */
    public static Style sepahTitleLarge = new Style(0, 0, 0, 0, 4, 4, 4, 4, 4, 4, 2051, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/arialb_32y.bmf"});

    /**
     * Uses a 0xFFCC00 colour fill where sepahMenuItem uses 0x7A6200, and a different font path.
     * sepahMenuItem and menuItem both hold this same instance beside the short 1.
     */
    public static Style sepahMenuItemFocused = new Style(0, 0, 0, 0, 5, 5, 3, 3, 3, 3, 2049, 0,
            Font.getDefaultFont(), new BackgroundSpec(new ColorSpec(0xFFCC00, false)), null, new short[]{38},
            new Object[]{"/arialb_16b.bmf"});

    public static Style bankCommandListLargeFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_32w.bmf"});

    /**
     * Held beside the short 3 by sepahTextFieldLargeFocused, sepahChoiceGroupLargeFocused and the
     * Large text, date and choice-group styles.
     */
    public static Style sepahLabelLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/arialb_32w.bmf"});

    public static Style menuScreenListLeftFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_16w.bmf"});

    public static Style menuScreenListLeftLargeFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_32w.bmf"});

    /**
     * The medium label, shared beside the short 3 by textField, dateField, choiceGroup,
     * sepahTextField, their mainScreen forms and the medium focused field styles.
     */
    public static Style sepahLabel = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0, Font.getDefaultFont(),
            null, null, new short[]{38}, new Object[]{"/arialb_16w.bmf"});

    public static Style sepahTitleSmall = new Style(0, 0, 0, 0, 4, 4, 4, 4, 4, 4, 2051, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/arialb_12y.bmf"});

    /**
     * Beside the short 238 in sepahMenuBar and menuBar; its alias is "4".
     */
    public static Style sepahLeftCommand = new Style(0, 0, 0, 0, 5, 1, 3, 0, 1, 1, 1, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/arialb_16y.bmf"});

    public static Style sepahListItemLargeFocused = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), new ShadowSpec(0xFFCC00, 0xFA6200, 0, 0, 100, true),
            new BorderSpec(0xFFFFFF, 1, 3, 3), new short[]{38}, new Object[]{"/arialb_32b.bmf"});

    public static Style sepahLeftCommandSmall = new Style(0, 0, 0, 0, 5, 1, 3, 0, 1, 1, 1, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/arialb_12y.bmf"});

    public static Style sepahRightCommandLarge = new Style(0, 0, 0, 0, 5, 5, 3, 0, 1, 1, 2, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/arialb_32y.bmf"});

    public static Style sepahMenuItemLargeFocused = new Style(0, 0, 0, 0, 5, 5, 3, 3, 3, 3, 2049, 0,
            Font.getDefaultFont(), new BackgroundSpec(new ColorSpec(0xFFCC00, false)), null, new short[]{38},
            new Object[]{"/arialb_32b.bmf"});

    public static Style bankCommandListFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_16w.bmf"});

    /**
     * Held by menuScreen beside the short 1; it matches mainCommand except for the BorderSpec
     * colour.
     */
    public static Style menuScreenFocused = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 3, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(100), new Integer(4), "/arialb_16w.bmf"});

    public static Style bankCommandFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2051, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(100), new Integer(4), "/arialb_16w.bmf"});

    /**
     * Registered under "browserinputfoc", not "browserinputfocus", and given that same name, so a
     * lookup by the full word misses and returns defaultStyle. browserInput holds it beside the
     * short 1.
     */
    public static Style browserInputFocus = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, defaultFontColor, null,
            baseFont, null, new BorderSpec(0x142850, 2, 10, 10), new short[]{209},
            new Object[]{Style.BOOL_FALSE});

    public static Style menuScreenListLeftSmallFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2049, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(0), "/arialb_12w.bmf"});

    /**
     * Held beside the short 1 by menuScreenList and reachable through the alias "I"; it matches
     * mainCommandList except for the border colour.
     */
    public static Style menuScreenListFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_16w.bmf"});

    public static Style menuScreenSmallFocused = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 3, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(150), new Integer(4), "/arialb_32w.bmf"});

    public static Style sepahLabelSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/arialb_12w.bmf"});

    /**
     * One instance shared as the short-1 value of choiceItem, checkBox, radioBox and popup, and of
     * the mainScreen forms of the last three.
     */
    public static Style choiceItemFocused = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), new ShadowSpec(0xDBC782, 0xA26E08, 0, 0, 0, false), null, new short[]{38},
            new Object[]{"/arialb_16w.bmf"});

    /**
     * Passes 0xFF0000 both as its colour int and inside its ColorSpec; browserLink does the same
     * with 0xFF. It is registered as "browserlinkfoc".
     */
    public static Style browserLinkFocus = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0xFF0000,
            new ColorSpec(0xFF0000, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), null,
            null, new short[]{209}, new Object[]{Style.BOOL_FALSE});

    public static Style bankCommandSmallFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2051, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(100), new Integer(4), "/arialb_12w.bmf"});

    public static Style choiceItemLargeFocused = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), new ShadowSpec(0xDBC782, 0xA26E08, 0, 0, 0, false), null, new short[]{38},
            new Object[]{"/arialb_32w.bmf"});

    public static Style choiceItemSmallFocused = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), new ShadowSpec(0xDBC782, 0xA26E08, 0, 0, 0, false), null, new short[]{38},
            new Object[]{"/arialb_12w.bmf"});

    public static Style bankCommandLargeFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2051, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{59, 7, 38},
            new Object[]{new Integer(150), new Integer(4), "/arialb_32w.bmf"});

    public static Style sepahLeftCommandLarge = new Style(0, 0, 0, 0, 5, 1, 3, 0, 1, 1, 1, 0,
            Font.getDefaultFont(), null, null, new short[]{38}, new Object[]{"/arialb_32y.bmf"});

    public static Style menuScreenListSmallFocused = new Style(0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 2050, 0,
            Font.getDefaultFont(), null, new BorderSpec(0xC8FFCC00, 2, 10, 10), new short[]{7, 38},
            new Object[]{new Integer(1), "/arialb_12w.bmf"});

    /**
     * Shared as the short-1 value of sepahListItem, mainScreenListItem and listItem.
     */
    public static Style sepahListItemFocused = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), new ShadowSpec(0xFFCC00, 0xFA6200, 0, 0, 100, true),
            new BorderSpec(0xFFFFFF, 1, 3, 3), new short[]{38}, new Object[]{"/arialb_16b.bmf"});

    public static Style sepahMenuItemSmallFocused = new Style(0, 0, 0, 0, 5, 5, 3, 3, 3, 3, 2049, 0,
            Font.getDefaultFont(), new BackgroundSpec(new ColorSpec(0xFFCC00, false)), null, new short[]{38},
            new Object[]{"/arialb_12b.bmf"});

    /**
     * The unfocused menu item. It pairs the short 1 with sepahMenuItemFocused, which must be
     * declared above this line, and passes no border. menuItem is built from the same arguments.
     */
    public static Style sepahMenuItem = new Style(0, 0, 0, 0, 5, 5, 3, 3, 3, 3, 2049, 0,
            Font.getDefaultFont(), new BackgroundSpec(new ColorSpec(0x7A6200, false)), null, new short[]{1, 38},
            new Object[]{sepahMenuItemFocused, "/arialb_16y.bmf"});

    /**
     * Takes sepahLabelLarge and accentBorder by reference. Both must be declared above this line.
     */
    public static Style sepahTextFieldLargeFocused = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE),
            new BackgroundSpec(new ColorSpec(0xFFFFFF, false)), accentBorder, new short[]{3},
            new Object[]{sepahLabelLarge});

    /**
     * Passes accentBorder, as sepahTextFieldLargeFocused does, and pairs sepahLabel with 3 and a
     * font path with 38. sepahChoiceGroupSmallFocused and sepahChoiceGroupLargeFocused change the
     * font size and both values to the matching size.
     */
    public static Style sepahChoiceGroupFocused = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
            new BackgroundSpec(new ColorSpec(0xFFFFFF, false)), accentBorder, new short[]{3, 38},
            new Object[]{sepahLabel, "/arialb_16b.bmf"});

    /**
     * The medium focused text field: a 0xFFFFFF fill, the shared accentBorder and sepahLabel
     * beside 3. sepahTextField, textField, dateField, mainScreenTextField and mainScreenDateField
     * all hold this same instance beside the short 1.
     */
    public static Style sepahTextFieldFocused = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
            new BackgroundSpec(new ColorSpec(0xFFFFFF, false)), accentBorder, new short[]{3},
            new Object[]{sepahLabel});

    public static Style sepahChoiceGroupSmallFocused = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
            new BackgroundSpec(new ColorSpec(0xFFFFFF, false)), accentBorder, new short[]{3, 38},
            new Object[]{sepahLabelSmall, "/arialb_12b.bmf"});

    public static Style sepahChoiceGroupLargeFocused = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE),
            new BackgroundSpec(new ColorSpec(0xFFFFFF, false)), accentBorder, new short[]{3, 38},
            new Object[]{sepahLabelLarge, "/arialb_32b.bmf"});

    /**
     * A menu bar holds the left command, right command and menu item styles beside 238, 237 and
     * 240, plus Integer 100 beside 58, so those three must be declared above it. Its
     * BackgroundSpec and BorderLine are new objects, not shared with menuBar, which is built from
     * the same arguments.
     */
    public static Style sepahMenuBar = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null,
            baseFont, new BackgroundSpec(new ColorSpec(0x7A6200, false)),
            new BorderLine(0xFF000000, 0x10000000, 2, 1, 0), new short[]{238, 237, 240, 58},
            new Object[]{sepahLeftCommand, sepahRightCommand, sepahMenuItem, new Integer(100)});

    public static Style sepahTextFieldSmallFocused = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
            new BackgroundSpec(new ColorSpec(0xFFFFFF, false)), accentBorder, new short[]{3},
            new Object[]{sepahLabelSmall});

    public static Style sepahMenuItemSmall = new Style(0, 0, 0, 0, 5, 5, 3, 3, 3, 3, 2049, 0,
            Font.getDefaultFont(), new BackgroundSpec(new ColorSpec(0x7A6200, false)), null, new short[]{1, 38},
            new Object[]{sepahMenuItemSmallFocused, "/arialb_12y.bmf"});

    /**
     * Same layout as sepahMenuBar but with the Small left, right and menu item styles. Every Small
     * screen style references it beside 117.
     */
    public static Style sepahMenuBarSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null,
            baseFont, new BackgroundSpec(new ColorSpec(0x7A6200, false)),
            new BorderLine(0xFF000000, 0x10000000, 2, 1, 0), new short[]{238, 237, 240, 58},
            new Object[]{sepahLeftCommandSmall, sepahRightCommandSmall, sepahMenuItemSmall, new Integer(100)});

    public static Style sepahMenuItemLarge = new Style(0, 0, 0, 0, 5, 5, 3, 3, 3, 3, 2049, 0,
            Font.getDefaultFont(), new BackgroundSpec(new ColorSpec(0x7A6200, false)), null, new short[]{1, 38},
            new Object[]{sepahMenuItemLargeFocused, "/arialb_32y.bmf"});

    public static Style sepahMenuBarLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null,
            baseFont, new BackgroundSpec(new ColorSpec(0x7A6200, false)),
            new BorderLine(0xFF000000, 0x10000000, 2, 1, 0), new short[]{238, 237, 240, 58},
            new Object[]{sepahLeftCommandLarge, sepahRightCommandLarge, sepahMenuItemLarge, new Integer(100)});

    /**
     * The screen styles with eight shorts pass, in order, "equal", an Integer, Style.BOOL_TRUE or
     * Style.BOOL_FALSE, a focused command or list style, a menu bar, a title and two slider image
     * paths. In this file, an Integer of 3 always comes with BOOL_TRUE and a {59, 7, 38} command
     * style, and 1 comes with BOOL_FALSE and a {7, 38} list style. This is the Small bank screen,
     * which uses bankCommandSmallFocused.
     */
    public static Style bankScreenSmall = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2051, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(3), Style.BOOL_TRUE, bankCommandSmallFocused, sepahMenuBarSmall,
                    sepahTitleSmall, "/sliderup.png", "/sliderdown.png"});

    /**
     * A list screen: Integer 1, BOOL_FALSE and menuScreenListFocused, 2050 as the eleventh
     * argument, and the medium menu bar and title.
     */
    public static Style menuScreenList = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2050, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, menuScreenListFocused, sepahMenuBar,
                    sepahTitle, "/sliderup.png", "/sliderdown.png"});

    /**
     * The splash and text screens put the short 54 with Integer 0 before the menu bar, title and
     * slider paths, and carry none of the "equal" layout values. The splash forms fill with
     * 0xFFCC00 instead of 0x000000.
     */
    public static Style splashFormLarge = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2050, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0xFFCC00, false)), null,
            new short[]{54, 117, 2, 102, 103},
            new Object[]{new Integer(0), sepahMenuBarLarge, sepahTitleLarge, "/sliderup.png", "/sliderdown.png"});

    public static Style splashForm = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2050, defaultFontColor, null,
            baseFont, new BackgroundSpec(new ColorSpec(0xFFCC00, false)), null, new short[]{54, 117, 2, 102, 103},
            new Object[]{new Integer(0), sepahMenuBar, sepahTitle, "/sliderup.png", "/sliderdown.png"});

    /**
     * A separate instance with the same arguments as sepahMenuBar, holding the same left, right
     * and menu item styles, so changes to those shared sub-styles show in both bars.
     */
    public static Style menuBar = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, defaultFontColor, null, baseFont,
            new BackgroundSpec(new ColorSpec(0x7A6200, false)), new BorderLine(0xFF000000, 0x10000000, 2, 1, 0),
            new short[]{238, 237, 240, 58},
            new Object[]{sepahLeftCommand, sepahRightCommand, sepahMenuItem, new Integer(100)});

    /**
     * The medium bank screen: Integer 3, BOOL_TRUE and bankCommandFocused, with 2051 as the
     * eleventh argument.
     */
    public static Style bankScreen = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2051, defaultFontColor, null,
            baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(3), Style.BOOL_TRUE, bankCommandFocused, sepahMenuBar, sepahTitle,
                    "/sliderup.png", "/sliderdown.png"});

    /**
     * The main screen styles, form and list pass only the menu bar, title and slider paths, with 0
     * as the eleventh argument.
     */
    public static Style mainScreenSmall = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 0, defaultFontColor, null,
            baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null, new short[]{117, 2, 102, 103},
            new Object[]{sepahMenuBarSmall, sepahTitleSmall, "/sliderup.png", "/sliderdown.png"});

    /**
     * Pairs choiceItemSmallFocused with 1; choiceItemSmallFocused is declared above, as the
     * initializer order requires.
     */
    public static Style choiceItemSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemSmallFocused, "/arialb_12b.bmf"});

    public static Style mainScreen = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 0, defaultFontColor, null,
            baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null, new short[]{117, 2, 102, 103},
            new Object[]{sepahMenuBar, sepahTitle, "/sliderup.png", "/sliderdown.png"});

    public static Style menuScreenSmall = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2051, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(3), Style.BOOL_TRUE, menuScreenSmallFocused, sepahMenuBarSmall,
                    sepahTitleSmall, "/sliderup.png", "/sliderdown.png"});

    public static Style menuScreenLarge = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2051, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(3), Style.BOOL_TRUE, menuScreenLargeFocused, sepahMenuBarLarge,
                    sepahTitleLarge, "/sliderup.png", "/sliderdown.png"});

    public static Style menuItem = new Style(0, 0, 0, 0, 5, 5, 3, 3, 3, 3, 2049, 0, Font.getDefaultFont(),
            new BackgroundSpec(new ColorSpec(0x7A6200, false)), null, new short[]{1, 38},
            new Object[]{sepahMenuItemFocused, "/arialb_16y.bmf"});

    /**
     * Its values match bankScreen's except that menuScreenFocused replaces bankCommandFocused;
     * both pass 2051.
     */
    public static Style menuScreen = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2051, defaultFontColor, null,
            baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(3), Style.BOOL_TRUE, menuScreenFocused, sepahMenuBar, sepahTitle,
                    "/sliderup.png", "/sliderdown.png"});

    /**
     * Each list item style creates its own TranslucentBackground and SolidPaint, unlike the text
     * fields, which share whiteBorder. sepahListItemLarge and mainScreenLargeListItem are built
     * from the same arguments.
     */
    public static Style sepahListItemLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), new TranslucentBackground(0x64641414), new SolidPaint(0x774444, 1),
            new short[]{1, 38}, new Object[]{sepahListItemLargeFocused, "/arialb_32w.bmf"});

    public static Style mainScreenLarge = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 0, defaultFontColor, null,
            baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null, new short[]{117, 2, 102, 103},
            new Object[]{sepahMenuBarLarge, sepahTitleLarge, "/sliderup.png", "/sliderdown.png"});

    /**
     * The text-field styles start with 1, 1, 1, 1 where most styles start with zeros. Each builds
     * a new ImageTile over "/inputbg.png" and passes the shared whiteBorder. This one holds
     * sepahTextFieldSmallFocused beside 1 and sepahLabelSmall beside 3.
     */
    public static Style sepahTextFieldSmall = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldSmallFocused, sepahLabelSmall});

    public static Style bankScreenListLarge = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2050, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, bankCommandListLargeFocused,
                    sepahMenuBarLarge, sepahTitleLarge, "/sliderup.png", "/sliderdown.png"});

    public static Style sepahTextField = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldFocused, sepahLabel});

    public static Style menuScreenListLeft = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2049, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, menuScreenListLeftFocused, sepahMenuBar,
                    sepahTitle, "/sliderup.png", "/sliderdown.png"});

    public static Style bankScreenListLeftLarge = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2049,
            defaultFontColor, null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, bankCommandListLeftLargeFocused,
                    sepahMenuBarLarge, sepahTitleLarge, "/sliderup.png", "/sliderdown.png"});

    /**
     * The text screens use a BgImageSpec over "/bg.png" instead of a plain colour fill. They pass
     * 3, 3, 10, 5 where the other screen styles pass 10, 10, 10, 5.
     */
    public static Style textScreenLarge = new Style(0, 0, 0, 0, 3, 3, 10, 5, 1, 1, 0, defaultFontColor, null,
            baseFont, new BgImageSpec(0x000000, "/bg.png", 1, 20, 0, 0), null, new short[]{54, 117, 2, 102, 103},
            new Object[]{new Integer(0), sepahMenuBarLarge, sepahTitleLarge, "/sliderup.png", "/sliderdown.png"});

    public static Style menuScreenListLeftSmall = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2049,
            defaultFontColor, null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, menuScreenListLeftSmallFocused,
                    sepahMenuBarSmall, sepahTitleSmall, "/sliderup.png", "/sliderdown.png"});

    public static Style textScreen = new Style(0, 0, 0, 0, 3, 3, 10, 5, 1, 1, 0, defaultFontColor, null,
            baseFont, new BgImageSpec(0x000000, "/bg.png", 1, 20, 0, 0), null, new short[]{54, 117, 2, 102, 103},
            new Object[]{new Integer(0), sepahMenuBar, sepahTitle, "/sliderup.png", "/sliderdown.png"});

    public static Style choiceItem = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0, Font.getDefaultFont(),
            null, null, new short[]{1, 38}, new Object[]{choiceItemFocused, "/arialb_16b.bmf"});

    public static Style sepahTextFieldLarge = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldLargeFocused, sepahLabelLarge});

    public static Style bankScreenListLeft = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2049, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, bankCommandListLeftFocused, sepahMenuBar,
                    sepahTitle, "/sliderup.png", "/sliderdown.png"});

    public static Style sepahListItemSmall = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), new TranslucentBackground(0x64641414), new SolidPaint(0x774444, 1),
            new short[]{1, 38}, new Object[]{sepahListItemSmallFocused, "/arialb_12w.bmf"});

    public static Style sepahListItem = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), new TranslucentBackground(0x64641414), new SolidPaint(0x774444, 1),
            new short[]{1, 38}, new Object[]{sepahListItemFocused, "/arialb_16w.bmf"});

    public static Style bankScreenList = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2050, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, bankCommandListFocused, sepahMenuBar,
                    sepahTitle, "/sliderup.png", "/sliderdown.png"});

    /**
     * Passes 1 as the second BorderSpec argument where browserInputFocus passes 2, with a
     * different colour. It holds its focused form beside the short 1, after the 209 and BOOL_FALSE
     * pair.
     */
    public static Style browserInput = new Style(0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2049, defaultFontColor, null,
            baseFont, null, new BorderSpec(0x1E5556, 1, 10, 10), new short[]{209, 1},
            new Object[]{Style.BOOL_FALSE, browserInputFocus});

    /**
     * The counterpart of browserLinkFocus, using 0xFF where that one uses 0xFF0000; it is
     * registered as "browserlink".
     */
    public static Style browserLink = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0xFF,
            new ColorSpec(0xFF, false), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), null,
            null, new short[]{209, 1}, new Object[]{Style.BOOL_FALSE, browserLinkFocus});

    public static Style bankScreenListSmall = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2050, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, bankCommandListSmallFocused,
                    sepahMenuBarSmall, sepahTitleSmall, "/sliderup.png", "/sliderdown.png"});

    public static Style menuScreenListSmall = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2050, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, menuScreenListSmallFocused,
                    sepahMenuBarSmall, sepahTitleSmall, "/sliderup.png", "/sliderdown.png"});

    public static Style choiceItemLarge = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemLargeFocused, "/arialb_32b.bmf"});

    public static Style splashFormSmall = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2050, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0xFFCC00, false)), null,
            new short[]{54, 117, 2, 102, 103},
            new Object[]{new Integer(0), sepahMenuBarSmall, sepahTitleSmall, "/sliderup.png", "/sliderdown.png"});

    public static Style bankScreenListLeftSmall = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2049,
            defaultFontColor, null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, bankCommandListLeftSmallFocused,
                    sepahMenuBarSmall, sepahTitleSmall, "/sliderup.png", "/sliderdown.png"});

    public static Style menuScreenListLarge = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2050, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, menuScreenListLargeFocused,
                    sepahMenuBarLarge, sepahTitleLarge, "/sliderup.png", "/sliderdown.png"});

    public static Style menuScreenListLeftLarge = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2049,
            defaultFontColor, null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(1), Style.BOOL_FALSE, menuScreenListLeftLargeFocused,
                    sepahMenuBarLarge, sepahTitleLarge, "/sliderup.png", "/sliderdown.png"});

    public static Style bankScreenLarge = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 2051, defaultFontColor,
            null, baseFont, new BackgroundSpec(new ColorSpec(0x000000, false)), null,
            new short[]{5, 4, 37, 1, 117, 2, 102, 103},
            new Object[]{"equal", new Integer(3), Style.BOOL_TRUE, bankCommandLargeFocused, sepahMenuBarLarge,
                    sepahTitleLarge, "/sliderup.png", "/sliderdown.png"});

    public static Style textScreenSmall = new Style(0, 0, 0, 0, 3, 3, 10, 5, 1, 1, 0, defaultFontColor, null,
            baseFont, new BgImageSpec(0x000000, "/bg.png", 1, 20, 0, 0), null, new short[]{54, 117, 2, 102, 103},
            new Object[]{new Integer(0), sepahMenuBarSmall, sepahTitleSmall, "/sliderup.png", "/sliderdown.png"});

    /**
     * Registered under the spaced key "mainscreen textfield", which findStyle builds from the
     * screen key, a space and the item name. An item named "textfield" on that screen therefore
     * gets this style ahead of the plain textField entry.
     */
    public static Style mainScreenTextField = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldFocused, sepahLabel});

    /**
     * Same arguments as mainScreenTextField; date fields and text fields share the focused and
     * label styles.
     */
    public static Style mainScreenDateField = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldFocused, sepahLabel});

    /**
     * Lists the shorts as 3 then 1, while mainScreenSmallChoiceGroup lists 1 then 3. In each entry
     * the values follow that entry's own short order, so the two arrays must be reordered
     * together.
     */
    public static Style mainScreenChoiceGroup = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{3, 1, 38},
            new Object[]{sepahLabel, sepahChoiceGroupFocused, "/arialb_16b.bmf"});

    public static Style mainScreenListItem = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), new TranslucentBackground(0x64641414), new SolidPaint(0x774444, 1),
            new short[]{1, 38}, new Object[]{sepahListItemFocused, "/arialb_16w.bmf"});

    public static Style mainScreenRadioBox = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemFocused, "/arialb_16b.bmf"});

    public static Style mainScreenCheckBox = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemFocused, "/arialb_16b.bmf"});

    public static Style mainScreenPopup = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemFocused, "/arialb_16b.bmf"});

    public static Style mainScreenSmallTextField = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldSmallFocused, sepahLabelSmall});

    public static Style mainScreenSmallDateField = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldSmallFocused, sepahLabelSmall});

    public static Style mainScreenSmallChoiceGroup = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3, 38},
            new Object[]{sepahChoiceGroupSmallFocused, sepahLabelSmall, "/arialb_12b.bmf"});

    public static Style mainScreenSmallListItem = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), new TranslucentBackground(0x64641414), new SolidPaint(0x774444, 1),
            new short[]{1, 38}, new Object[]{sepahListItemSmallFocused, "/arialb_12w.bmf"});

    public static Style mainScreenSmallCheckBox = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemSmallFocused, "/arialb_12b.bmf"});

    public static Style mainScreenSmallRadioBox = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemSmallFocused, "/arialb_12b.bmf"});

    public static Style mainScreenSmallPopup = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemSmallFocused, "/arialb_12b.bmf"});

    public static Style mainScreenLargeTextField = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldLargeFocused, sepahLabelLarge});

    public static Style mainScreenLargeDateField = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldLargeFocused, sepahLabelLarge});

    public static Style mainScreenLargeChoiceGroup = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3, 38},
            new Object[]{sepahChoiceGroupLargeFocused, sepahLabelLarge, "/arialb_32b.bmf"});

    public static Style mainScreenLargeListItem = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0,
            Font.getDefaultFont(), new TranslucentBackground(0x64641414), new SolidPaint(0x774444, 1),
            new short[]{1, 38}, new Object[]{sepahListItemLargeFocused, "/arialb_32w.bmf"});

    public static Style mainScreenLargeCheckBox = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemLargeFocused, "/arialb_32b.bmf"});

    public static Style mainScreenLargeRadioBox = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemLargeFocused, "/arialb_32b.bmf"});

    public static Style mainScreenLargePopup = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0,
            Font.getDefaultFont(), null, null, new short[]{1, 38},
            new Object[]{choiceItemLargeFocused, "/arialb_32b.bmf"});

    /**
     * form, list and mainScreen are built from the same arguments and differ only in the key they
     * are registered and named under.
     */
    public static Style form = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 0, defaultFontColor, null, baseFont,
            new BackgroundSpec(new ColorSpec(0x000000, false)), null, new short[]{117, 2, 102, 103},
            new Object[]{sepahMenuBar, sepahTitle, "/sliderup.png", "/sliderdown.png"});

    public static Style list = new Style(0, 0, 0, 0, 10, 10, 10, 5, 1, 1, 0, defaultFontColor, null, baseFont,
            new BackgroundSpec(new ColorSpec(0x000000, false)), null, new short[]{117, 2, 102, 103},
            new Object[]{sepahMenuBar, sepahTitle, "/sliderup.png", "/sliderdown.png"});

    /**
     * Same arguments as sepahListItem and mainScreenListItem.
     */
    public static Style listItem = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2051, 0, Font.getDefaultFont(),
            new TranslucentBackground(0x64641414), new SolidPaint(0x774444, 1), new short[]{1, 38},
            new Object[]{sepahListItemFocused, "/arialb_16w.bmf"});

    public static Style textField = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldFocused, sepahLabel});

    public static Style dateField = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{1, 3},
            new Object[]{sepahTextFieldFocused, sepahLabel});

    /**
     * Same arguments as mainScreenChoiceGroup. An item named "choicegroup" on a screen where no
     * selector entry matches gets this style through the bare-name lookup.
     */
    public static Style choiceGroup = new Style(1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2049, 0,
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
            new ImageTile(0xFFFFFF, "/inputbg.png", 2, 20, 0, 0, false, 0, 0), whiteBorder, new short[]{3, 1, 38},
            new Object[]{sepahLabel, sepahChoiceGroupFocused, "/arialb_16b.bmf"});

    /**
     * checkBox, radioBox and popup are built from identical arguments and share choiceItemFocused
     * beside 1.
     */
    public static Style checkBox = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0, Font.getDefaultFont(),
            null, null, new short[]{1, 38}, new Object[]{choiceItemFocused, "/arialb_16b.bmf"});

    public static Style radioBox = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0, Font.getDefaultFont(),
            null, null, new short[]{1, 38}, new Object[]{choiceItemFocused, "/arialb_16b.bmf"});

    public static Style popup = new Style(0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2049, 0, Font.getDefaultFont(),
            null, null, new short[]{1, 38}, new Object[]{choiceItemFocused, "/arialb_16b.bmf"});

    /** Other names for the text-field and list-item styles above, as the screens pick them. */
    public static Style textFieldSmall = mainScreenSmallTextField;
    /**
     * These fields hold the same objects as the fields they copy, not new styles, so a change made
     * through textFieldLarge is a change to mainScreenLargeTextField. Reassigning one of these
     * fields later leaves the original field and styleTable untouched.
     */
    public static Style textFieldLarge = mainScreenLargeTextField;
    /**
     * No styleTable key spells these names, so findStyle and findStyleByKey cannot reach them
     * under a name such as "menulistitemsmall"; only code that reads the field gets them.
     */
    public static Style menuListItemSmall = sepahListItemSmall;
    public static Style menuListItemLarge = sepahListItemLarge;
    public static Style menuListItem = sepahListItem;

    /**
     * Holds the registered styles, the alias keys filled below and the selector keys findStyle
     * adds at run time. 181 is only the starting capacity, since Hashtable rehashes as it fills.
     * Hashtable rejects null keys and values and compares keys case-sensitively, so "TextField"
     * does not find "textfield".
     */
    static final Hashtable styleTable = new Hashtable(181);

    /**
     * No initializer, so this field and the three after it stay null until some code assigns them;
     * of these fields, only okCommand and cancelCommand are set in this class.
     */
    public static BaseDisplayable activeCanvas;

    public static Display display;

    public static MIDlet midlet;

    public static MIDlet appController;

    /**
     * Built at the end of the static block, after all styles are registered and named.
     */
    public static Command okCommand;

    public static Command cancelCommand;

    static {
        // The primary keys are the field names in lowercase, except where noted. findStyle and
        // findStyleByKey compare them exactly, so a new style is found only once it is put here
        // under the spelling the screens and items use.
        styleTable.put("centerwhitestringlarge", centerWhiteStringLarge);
        styleTable.put("maincommand", mainCommand);
        styleTable.put("bankcommandlistleft", bankCommandListLeft);
        styleTable.put("rightwhitestringsmall", rightWhiteStringSmall);
        styleTable.put("leftwhitestring", leftWhiteString);
        styleTable.put("browsertextitalic", browserTextItalic);
        styleTable.put("rightalertstylesmall", rightAlertStyleSmall);
        styleTable.put("rightalertstylelarge", rightAlertStyleLarge);
        styleTable.put("leftcommand", leftCommand);
        styleTable.put("centerstringstylelarge", centerStringStyleLarge);
        styleTable.put("centerwhitestring", centerWhiteString);
        styleTable.put("browseroptionitem", browserOptionItem);
        styleTable.put("maincommandlistleftlarge", mainCommandListLeftLarge);
        styleTable.put("rightwhitestring", rightWhiteString);
        styleTable.put("maincommandlistlarge", mainCommandListLarge);
        styleTable.put("centerstringstylesmall", centerStringStyleSmall);
        styleTable.put("leftalertstylelarge", leftAlertStyleLarge);
        styleTable.put("browsertext", browserText);
        styleTable.put("maincommandlistleft", mainCommandListLeft);
        styleTable.put("bankcommandlist", bankCommandList);
        styleTable.put("rightstringstyle", rightStringStyle);
        styleTable.put("bankcommand", bankCommand);
        // defaultStyle is also reachable by the name "default", so an item whose style name is
        // "default" gets it through the bare-name lookup rather than the final fallback.
        styleTable.put("default", defaultStyle);
        styleTable.put("leftwhitestringsmall", leftWhiteStringSmall);
        styleTable.put("gaugestyle", gaugeStyle);
        styleTable.put("rightstringstylesmall", rightStringStyleSmall);
        styleTable.put("browsertextbolditalic", browserTextBoldItalic);
        styleTable.put("maincommandlistleftsmall", mainCommandListLeftSmall);
        styleTable.put("bankcommandsmall", bankCommandSmall);
        styleTable.put("browsertextbold", browserTextBold);
        styleTable.put("title", title);
        styleTable.put("browseroption", browserOption);
        styleTable.put("maincommandsmall", mainCommandSmall);
        styleTable.put("centerwhitestringsmall", centerWhiteStringSmall);
        styleTable.put("bankcommandlistlarge", bankCommandListLarge);
        styleTable.put("scrollbar", scrollBar);
        styleTable.put("leftalertstylesmall", leftAlertStyleSmall);
        styleTable.put("bankcommandlarge", bankCommandLarge);
        styleTable.put("browser", browser);
        styleTable.put("rightstringstylelarge", rightStringStyleLarge);
        styleTable.put("rightwhitestringlarge", rightWhiteStringLarge);
        styleTable.put("leftstringstylesmall", leftStringStyleSmall);
        styleTable.put("maincommandlistsmall", mainCommandListSmall);
        styleTable.put("bankcommandlistsmall", bankCommandListSmall);
        styleTable.put("rssdescriptionalert", rssDescriptionAlert);
        styleTable.put("leftalertstyle", leftAlertStyle);
        styleTable.put("leftstringstyle", leftStringStyle);
        styleTable.put("centerstringstyle", centerStringStyle);
        styleTable.put("bankcommandlistleftsmall", bankCommandListLeftSmall);
        styleTable.put("rightcommand", rightCommand);
        styleTable.put("maincommandlarge", mainCommandLarge);
        styleTable.put("rightalertstyle", rightAlertStyle);
        styleTable.put("leftwhitestringlarge", leftWhiteStringLarge);
        styleTable.put("bankcommandlistleftlarge", bankCommandListLeftLarge);
        styleTable.put("leftstringstylelarge", leftStringStyleLarge);
        styleTable.put("maincommandlist", mainCommandList);
        styleTable.put("label", label);
        styleTable.put("focused", focused);
        styleTable.put("menuscreenlargefocused", menuScreenLargeFocused);
        styleTable.put("sepahtitle", sepahTitle);
        styleTable.put("bankcommandlistleftsmallfocused", bankCommandListLeftSmallFocused);
        styleTable.put("bankcommandlistleftfocused", bankCommandListLeftFocused);
        styleTable.put("bankcommandlistsmallfocused", bankCommandListSmallFocused);
        styleTable.put("sepahrightcommandsmall", sepahRightCommandSmall);
        styleTable.put("sepahlistitemsmallfocused", sepahListItemSmallFocused);
        styleTable.put("sepahrightcommand", sepahRightCommand);
        styleTable.put("menuscreenlistlargefocused", menuScreenListLargeFocused);
        styleTable.put("bankcommandlistleftlargefocused", bankCommandListLeftLargeFocused);
        styleTable.put("sepahtitlelarge", sepahTitleLarge);
        styleTable.put("sepahmenuitemfocused", sepahMenuItemFocused);
        styleTable.put("bankcommandlistlargefocused", bankCommandListLargeFocused);
        styleTable.put("sepahlabellarge", sepahLabelLarge);
        styleTable.put("menuscreenlistleftfocused", menuScreenListLeftFocused);
        styleTable.put("menuscreenlistleftlargefocused", menuScreenListLeftLargeFocused);
        styleTable.put("sepahlabel", sepahLabel);
        styleTable.put("sepahtitlesmall", sepahTitleSmall);
        styleTable.put("sepahleftcommand", sepahLeftCommand);
        styleTable.put("sepahlistitemlargefocused", sepahListItemLargeFocused);
        styleTable.put("sepahleftcommandsmall", sepahLeftCommandSmall);
        styleTable.put("sepahrightcommandlarge", sepahRightCommandLarge);
        styleTable.put("sepahmenuitemlargefocused", sepahMenuItemLargeFocused);
        styleTable.put("bankcommandlistfocused", bankCommandListFocused);
        styleTable.put("menuscreenfocused", menuScreenFocused);
        styleTable.put("bankcommandfocused", bankCommandFocused);
        // The key is "browserinputfoc", shorter than the field name; browserLinkFocus below is
        // keyed the same way as "browserlinkfoc".
        styleTable.put("browserinputfoc", browserInputFocus);
        styleTable.put("menuscreenlistleftsmallfocused", menuScreenListLeftSmallFocused);
        styleTable.put("menuscreenlistfocused", menuScreenListFocused);
        styleTable.put("menuscreensmallfocused", menuScreenSmallFocused);
        styleTable.put("sepahlabelsmall", sepahLabelSmall);
        styleTable.put("choiceitemfocused", choiceItemFocused);
        styleTable.put("browserlinkfoc", browserLinkFocus);
        styleTable.put("bankcommandsmallfocused", bankCommandSmallFocused);
        styleTable.put("choiceitemlargefocused", choiceItemLargeFocused);
        styleTable.put("choiceitemsmallfocused", choiceItemSmallFocused);
        styleTable.put("bankcommandlargefocused", bankCommandLargeFocused);
        styleTable.put("sepahleftcommandlarge", sepahLeftCommandLarge);
        styleTable.put("menuscreenlistsmallfocused", menuScreenListSmallFocused);
        styleTable.put("sepahlistitemfocused", sepahListItemFocused);
        styleTable.put("sepahmenuitemsmallfocused", sepahMenuItemSmallFocused);
        styleTable.put("sepahmenuitem", sepahMenuItem);
        styleTable.put("sepahtextfieldlargefocused", sepahTextFieldLargeFocused);
        styleTable.put("sepahchoicegroupfocused", sepahChoiceGroupFocused);
        styleTable.put("sepahtextfieldfocused", sepahTextFieldFocused);
        styleTable.put("sepahchoicegroupsmallfocused", sepahChoiceGroupSmallFocused);
        styleTable.put("sepahchoicegrouplargefocused", sepahChoiceGroupLargeFocused);
        styleTable.put("sepahmenubar", sepahMenuBar);
        styleTable.put("sepahtextfieldsmallfocused", sepahTextFieldSmallFocused);
        styleTable.put("sepahmenuitemsmall", sepahMenuItemSmall);
        styleTable.put("sepahmenubarsmall", sepahMenuBarSmall);
        styleTable.put("sepahmenuitemlarge", sepahMenuItemLarge);
        styleTable.put("sepahmenubarlarge", sepahMenuBarLarge);
        styleTable.put("bankscreensmall", bankScreenSmall);
        styleTable.put("menuscreenlist", menuScreenList);
        styleTable.put("splashformlarge", splashFormLarge);
        styleTable.put("splashform", splashForm);
        styleTable.put("menubar", menuBar);
        styleTable.put("bankscreen", bankScreen);
        styleTable.put("mainscreensmall", mainScreenSmall);
        styleTable.put("choiceitemsmall", choiceItemSmall);
        styleTable.put("mainscreen", mainScreen);
        styleTable.put("menuscreensmall", menuScreenSmall);
        styleTable.put("menuscreenlarge", menuScreenLarge);
        styleTable.put("menuitem", menuItem);
        styleTable.put("menuscreen", menuScreen);
        styleTable.put("sepahlistitemlarge", sepahListItemLarge);
        styleTable.put("mainscreenlarge", mainScreenLarge);
        styleTable.put("sepahtextfieldsmall", sepahTextFieldSmall);
        styleTable.put("bankscreenlistlarge", bankScreenListLarge);
        styleTable.put("sepahtextfield", sepahTextField);
        styleTable.put("menuscreenlistleft", menuScreenListLeft);
        styleTable.put("bankscreenlistleftlarge", bankScreenListLeftLarge);
        styleTable.put("textscreenlarge", textScreenLarge);
        styleTable.put("menuscreenlistleftsmall", menuScreenListLeftSmall);
        styleTable.put("textscreen", textScreen);
        styleTable.put("choiceitem", choiceItem);
        styleTable.put("sepahtextfieldlarge", sepahTextFieldLarge);
        styleTable.put("bankscreenlistleft", bankScreenListLeft);
        styleTable.put("sepahlistitemsmall", sepahListItemSmall);
        styleTable.put("sepahlistitem", sepahListItem);
        styleTable.put("bankscreenlist", bankScreenList);
        styleTable.put("browserinput", browserInput);
        styleTable.put("browserlink", browserLink);
        styleTable.put("bankscreenlistsmall", bankScreenListSmall);
        styleTable.put("menuscreenlistsmall", menuScreenListSmall);
        styleTable.put("choiceitemlarge", choiceItemLarge);
        styleTable.put("splashformsmall", splashFormSmall);
        styleTable.put("bankscreenlistleftsmall", bankScreenListLeftSmall);
        styleTable.put("menuscreenlistlarge", menuScreenListLarge);
        styleTable.put("menuscreenlistleftlarge", menuScreenListLeftLarge);
        styleTable.put("bankscreenlarge", bankScreenLarge);
        styleTable.put("textscreensmall", textScreenSmall);
        // Keys containing a space match the second lookup findStyle builds: the screen key, a
        // space, then the item name. No key in this block contains '>', so the '>' selectors that
        // findStyle caches never replace a registered entry.
        styleTable.put("mainscreen textfield", mainScreenTextField);
        styleTable.put("mainscreen datefield", mainScreenDateField);
        styleTable.put("mainscreen choicegroup", mainScreenChoiceGroup);
        styleTable.put("mainscreen listitem", mainScreenListItem);
        styleTable.put("mainscreen radiobox", mainScreenRadioBox);
        styleTable.put("mainscreen checkbox", mainScreenCheckBox);
        styleTable.put("mainscreen popup", mainScreenPopup);
        styleTable.put("mainscreensmall textfield", mainScreenSmallTextField);
        styleTable.put("mainscreensmall datefield", mainScreenSmallDateField);
        styleTable.put("mainscreensmall choicegroup", mainScreenSmallChoiceGroup);
        styleTable.put("mainscreensmall listitem", mainScreenSmallListItem);
        styleTable.put("mainscreensmall checkbox", mainScreenSmallCheckBox);
        styleTable.put("mainscreensmall radiobox", mainScreenSmallRadioBox);
        styleTable.put("mainscreensmall popup", mainScreenSmallPopup);
        styleTable.put("mainscreenlarge textfield", mainScreenLargeTextField);
        styleTable.put("mainscreenlarge datefield", mainScreenLargeDateField);
        styleTable.put("mainscreenlarge choicegroup", mainScreenLargeChoiceGroup);
        styleTable.put("mainscreenlarge listitem", mainScreenLargeListItem);
        styleTable.put("mainscreenlarge checkbox", mainScreenLargeCheckBox);
        styleTable.put("mainscreenlarge radiobox", mainScreenLargeRadioBox);
        styleTable.put("mainscreenlarge popup", mainScreenLargePopup);
        styleTable.put("form", form);
        styleTable.put("list", list);
        styleTable.put("listitem", listItem);
        styleTable.put("textfield", textField);
        styleTable.put("datefield", dateField);
        styleTable.put("choicegroup", choiceGroup);
        styleTable.put("checkbox", checkBox);
        styleTable.put("radiobox", radioBox);
        styleTable.put("popup", popup);
        // short aliases
        styleTable.put("0", sepahMenuItemFocused);
        styleTable.put("1", sepahLabelLarge);
        styleTable.put("2", sepahLabel);
        styleTable.put("3", sepahLabelSmall);
        styleTable.put("4", sepahLeftCommand);
        styleTable.put("5", sepahRightCommand);
        styleTable.put("6", sepahMenuItem);
        styleTable.put("7", sepahMenuItemSmallFocused);
        styleTable.put("8", sepahLeftCommandSmall);
        styleTable.put("9", sepahRightCommandSmall);
        styleTable.put("A", sepahMenuItemSmall);
        styleTable.put("B", sepahMenuItemLargeFocused);
        styleTable.put("C", sepahLeftCommandLarge);
        styleTable.put("D", sepahRightCommandLarge);
        styleTable.put("E", sepahMenuItemLarge);
        styleTable.put("F", bankCommandSmallFocused);
        styleTable.put("G", sepahMenuBarSmall);
        styleTable.put("H", sepahTitleSmall);
        styleTable.put("I", menuScreenListFocused);
        styleTable.put("J", sepahMenuBar);
        styleTable.put("K", sepahTitle);
        styleTable.put("L", sepahMenuBarLarge);
        styleTable.put("M", sepahTitleLarge);
        styleTable.put("N", bankCommandFocused);
        styleTable.put("O", choiceItemSmallFocused);
        styleTable.put("P", menuScreenSmallFocused);
        styleTable.put("Q", menuScreenLargeFocused);
        styleTable.put("R", menuScreenFocused);
        styleTable.put("S", sepahListItemLargeFocused);
        styleTable.put("T", sepahTextFieldSmallFocused);
        styleTable.put("U", bankCommandListLargeFocused);
        styleTable.put("V", sepahTextFieldFocused);
        styleTable.put("W", menuScreenListLeftFocused);
        styleTable.put("X", bankCommandListLeftLargeFocused);
        styleTable.put("Y", menuScreenListLeftSmallFocused);
        styleTable.put("Z", choiceItemFocused);
        styleTable.put("a", sepahTextFieldLargeFocused);
        styleTable.put("b", bankCommandListLeftFocused);
        styleTable.put("c", sepahListItemSmallFocused);
        styleTable.put("d", sepahListItemFocused);
        styleTable.put("e", bankCommandListFocused);
        styleTable.put("f", browserInputFocus);
        styleTable.put("g", browserLinkFocus);
        styleTable.put("h", bankCommandListSmallFocused);
        styleTable.put("i", menuScreenListSmallFocused);
        styleTable.put("j", choiceItemLargeFocused);
        styleTable.put("k", bankCommandListLeftSmallFocused);
        styleTable.put("l", menuScreenListLargeFocused);
        styleTable.put("m", menuScreenListLeftLargeFocused);
        styleTable.put("n", bankCommandLargeFocused);
        styleTable.put("o", sepahChoiceGroupFocused);
        styleTable.put("p", sepahChoiceGroupSmallFocused);
        styleTable.put("q", sepahChoiceGroupLargeFocused);
        // These puts repeat keys stored earlier in this block, with the same styles. Hashtable.put
        // replaces each value with the identical object, so the table holds the same mappings
        // afterwards.
        styleTable.put("mainscreen textfield", mainScreenTextField);
        styleTable.put("mainscreen datefield", mainScreenDateField);
        styleTable.put("mainscreen choicegroup", mainScreenChoiceGroup);
        styleTable.put("mainscreen listitem", mainScreenListItem);
        styleTable.put("mainscreen radiobox", mainScreenRadioBox);
        styleTable.put("mainscreen checkbox", mainScreenCheckBox);
        styleTable.put("mainscreen popup", mainScreenPopup);
        styleTable.put("mainscreensmall textfield", mainScreenSmallTextField);
        styleTable.put("mainscreensmall datefield", mainScreenSmallDateField);
        styleTable.put("mainscreensmall choicegroup", mainScreenSmallChoiceGroup);
        styleTable.put("mainscreensmall listitem", mainScreenSmallListItem);
        styleTable.put("mainscreensmall checkbox", mainScreenSmallCheckBox);
        styleTable.put("mainscreensmall radiobox", mainScreenSmallRadioBox);
        styleTable.put("mainscreensmall popup", mainScreenSmallPopup);
        styleTable.put("mainscreenlarge textfield", mainScreenLargeTextField);
        styleTable.put("mainscreenlarge datefield", mainScreenLargeDateField);
        styleTable.put("mainscreenlarge choicegroup", mainScreenLargeChoiceGroup);
        styleTable.put("mainscreenlarge listitem", mainScreenLargeListItem);
        styleTable.put("mainscreenlarge checkbox", mainScreenLargeCheckBox);
        styleTable.put("mainscreenlarge radiobox", mainScreenLargeRadioBox);
        styleTable.put("mainscreenlarge popup", mainScreenLargePopup);
        styleTable.put("form", form);
        styleTable.put("list", list);
        styleTable.put("listitem", listItem);
        styleTable.put("textfield", textField);
        styleTable.put("datefield", dateField);
        styleTable.put("choicegroup", choiceGroup);
        styleTable.put("checkbox", checkBox);
        styleTable.put("radiobox", radioBox);
        styleTable.put("popup", popup);
        // Each name is set to the style's primary key, so a style's name can be passed back to
        // styleTable.get to find it, as with "browserinputfoc" below. The names are set only after
        // every style is built, so a sub-style passed into another style's constructor had not yet
        // been given its name at that point.
        defaultStyle.name = "default";
        centerWhiteStringLarge.name = "centerwhitestringlarge";
        mainCommand.name = "maincommand";
        bankCommandListLeft.name = "bankcommandlistleft";
        rightWhiteStringSmall.name = "rightwhitestringsmall";
        leftWhiteString.name = "leftwhitestring";
        browserTextItalic.name = "browsertextitalic";
        rightAlertStyleSmall.name = "rightalertstylesmall";
        rightAlertStyleLarge.name = "rightalertstylelarge";
        leftCommand.name = "leftcommand";
        centerStringStyleLarge.name = "centerstringstylelarge";
        centerWhiteString.name = "centerwhitestring";
        browserOptionItem.name = "browseroptionitem";
        mainCommandListLeftLarge.name = "maincommandlistleftlarge";
        rightWhiteString.name = "rightwhitestring";
        mainCommandListLarge.name = "maincommandlistlarge";
        centerStringStyleSmall.name = "centerstringstylesmall";
        leftAlertStyleLarge.name = "leftalertstylelarge";
        browserText.name = "browsertext";
        mainCommandListLeft.name = "maincommandlistleft";
        bankCommandList.name = "bankcommandlist";
        rightStringStyle.name = "rightstringstyle";
        bankCommand.name = "bankcommand";
        leftWhiteStringSmall.name = "leftwhitestringsmall";
        gaugeStyle.name = "gaugestyle";
        rightStringStyleSmall.name = "rightstringstylesmall";
        browserTextBoldItalic.name = "browsertextbolditalic";
        mainCommandListLeftSmall.name = "maincommandlistleftsmall";
        bankCommandSmall.name = "bankcommandsmall";
        browserTextBold.name = "browsertextbold";
        title.name = "title";
        browserOption.name = "browseroption";
        mainCommandSmall.name = "maincommandsmall";
        centerWhiteStringSmall.name = "centerwhitestringsmall";
        bankCommandListLarge.name = "bankcommandlistlarge";
        scrollBar.name = "scrollbar";
        leftAlertStyleSmall.name = "leftalertstylesmall";
        bankCommandLarge.name = "bankcommandlarge";
        browser.name = "browser";
        rightStringStyleLarge.name = "rightstringstylelarge";
        rightWhiteStringLarge.name = "rightwhitestringlarge";
        leftStringStyleSmall.name = "leftstringstylesmall";
        mainCommandListSmall.name = "maincommandlistsmall";
        bankCommandListSmall.name = "bankcommandlistsmall";
        rssDescriptionAlert.name = "rssdescriptionalert";
        leftAlertStyle.name = "leftalertstyle";
        leftStringStyle.name = "leftstringstyle";
        centerStringStyle.name = "centerstringstyle";
        bankCommandListLeftSmall.name = "bankcommandlistleftsmall";
        rightCommand.name = "rightcommand";
        mainCommandLarge.name = "maincommandlarge";
        rightAlertStyle.name = "rightalertstyle";
        leftWhiteStringLarge.name = "leftwhitestringlarge";
        bankCommandListLeftLarge.name = "bankcommandlistleftlarge";
        leftStringStyleLarge.name = "leftstringstylelarge";
        mainCommandList.name = "maincommandlist";
        label.name = "label";
        focused.name = "focused";
        menuScreenLargeFocused.name = "menuscreenlargefocused";
        sepahTitle.name = "sepahtitle";
        bankCommandListLeftSmallFocused.name = "bankcommandlistleftsmallfocused";
        bankCommandListLeftFocused.name = "bankcommandlistleftfocused";
        bankCommandListSmallFocused.name = "bankcommandlistsmallfocused";
        sepahRightCommandSmall.name = "sepahrightcommandsmall";
        sepahListItemSmallFocused.name = "sepahlistitemsmallfocused";
        sepahRightCommand.name = "sepahrightcommand";
        menuScreenListLargeFocused.name = "menuscreenlistlargefocused";
        bankCommandListLeftLargeFocused.name = "bankcommandlistleftlargefocused";
        sepahTitleLarge.name = "sepahtitlelarge";
        sepahMenuItemFocused.name = "sepahmenuitemfocused";
        bankCommandListLargeFocused.name = "bankcommandlistlargefocused";
        sepahLabelLarge.name = "sepahlabellarge";
        menuScreenListLeftFocused.name = "menuscreenlistleftfocused";
        menuScreenListLeftLargeFocused.name = "menuscreenlistleftlargefocused";
        sepahLabel.name = "sepahlabel";
        sepahTitleSmall.name = "sepahtitlesmall";
        sepahLeftCommand.name = "sepahleftcommand";
        sepahListItemLargeFocused.name = "sepahlistitemlargefocused";
        sepahLeftCommandSmall.name = "sepahleftcommandsmall";
        sepahRightCommandLarge.name = "sepahrightcommandlarge";
        sepahMenuItemLargeFocused.name = "sepahmenuitemlargefocused";
        bankCommandListFocused.name = "bankcommandlistfocused";
        menuScreenFocused.name = "menuscreenfocused";
        bankCommandFocused.name = "bankcommandfocused";
        browserInputFocus.name = "browserinputfoc";
        menuScreenListLeftSmallFocused.name = "menuscreenlistleftsmallfocused";
        menuScreenListFocused.name = "menuscreenlistfocused";
        menuScreenSmallFocused.name = "menuscreensmallfocused";
        sepahLabelSmall.name = "sepahlabelsmall";
        choiceItemFocused.name = "choiceitemfocused";
        browserLinkFocus.name = "browserlinkfoc";
        bankCommandSmallFocused.name = "bankcommandsmallfocused";
        choiceItemLargeFocused.name = "choiceitemlargefocused";
        choiceItemSmallFocused.name = "choiceitemsmallfocused";
        bankCommandLargeFocused.name = "bankcommandlargefocused";
        sepahLeftCommandLarge.name = "sepahleftcommandlarge";
        menuScreenListSmallFocused.name = "menuscreenlistsmallfocused";
        sepahListItemFocused.name = "sepahlistitemfocused";
        sepahMenuItemSmallFocused.name = "sepahmenuitemsmallfocused";
        sepahMenuItem.name = "sepahmenuitem";
        sepahTextFieldLargeFocused.name = "sepahtextfieldlargefocused";
        sepahChoiceGroupFocused.name = "sepahchoicegroupfocused";
        sepahTextFieldFocused.name = "sepahtextfieldfocused";
        sepahChoiceGroupSmallFocused.name = "sepahchoicegroupsmallfocused";
        sepahChoiceGroupLargeFocused.name = "sepahchoicegrouplargefocused";
        sepahMenuBar.name = "sepahmenubar";
        sepahTextFieldSmallFocused.name = "sepahtextfieldsmallfocused";
        sepahMenuItemSmall.name = "sepahmenuitemsmall";
        sepahMenuBarSmall.name = "sepahmenubarsmall";
        sepahMenuItemLarge.name = "sepahmenuitemlarge";
        sepahMenuBarLarge.name = "sepahmenubarlarge";
        bankScreenSmall.name = "bankscreensmall";
        menuScreenList.name = "menuscreenlist";
        splashFormLarge.name = "splashformlarge";
        splashForm.name = "splashform";
        menuBar.name = "menubar";
        bankScreen.name = "bankscreen";
        mainScreenSmall.name = "mainscreensmall";
        choiceItemSmall.name = "choiceitemsmall";
        mainScreen.name = "mainscreen";
        menuScreenSmall.name = "menuscreensmall";
        menuScreenLarge.name = "menuscreenlarge";
        menuItem.name = "menuitem";
        menuScreen.name = "menuscreen";
        sepahListItemLarge.name = "sepahlistitemlarge";
        mainScreenLarge.name = "mainscreenlarge";
        sepahTextFieldSmall.name = "sepahtextfieldsmall";
        bankScreenListLarge.name = "bankscreenlistlarge";
        sepahTextField.name = "sepahtextfield";
        menuScreenListLeft.name = "menuscreenlistleft";
        bankScreenListLeftLarge.name = "bankscreenlistleftlarge";
        textScreenLarge.name = "textscreenlarge";
        menuScreenListLeftSmall.name = "menuscreenlistleftsmall";
        textScreen.name = "textscreen";
        choiceItem.name = "choiceitem";
        sepahTextFieldLarge.name = "sepahtextfieldlarge";
        bankScreenListLeft.name = "bankscreenlistleft";
        sepahListItemSmall.name = "sepahlistitemsmall";
        sepahListItem.name = "sepahlistitem";
        bankScreenList.name = "bankscreenlist";
        browserInput.name = "browserinput";
        browserLink.name = "browserlink";
        bankScreenListSmall.name = "bankscreenlistsmall";
        menuScreenListSmall.name = "menuscreenlistsmall";
        choiceItemLarge.name = "choiceitemlarge";
        splashFormSmall.name = "splashformsmall";
        bankScreenListLeftSmall.name = "bankscreenlistleftsmall";
        menuScreenListLarge.name = "menuscreenlistlarge";
        menuScreenListLeftLarge.name = "menuscreenlistleftlarge";
        bankScreenLarge.name = "bankscreenlarge";
        textScreenSmall.name = "textscreensmall";
        // These names contain a space, matching the spaced keys. The shorthand fields such as
        // textFieldSmall share these objects, so they carry the same names, here "mainscreensmall
        // textfield".
        mainScreenTextField.name = "mainscreen textfield";
        mainScreenDateField.name = "mainscreen datefield";
        mainScreenChoiceGroup.name = "mainscreen choicegroup";
        mainScreenListItem.name = "mainscreen listitem";
        mainScreenRadioBox.name = "mainscreen radiobox";
        mainScreenCheckBox.name = "mainscreen checkbox";
        mainScreenPopup.name = "mainscreen popup";
        mainScreenSmallTextField.name = "mainscreensmall textfield";
        mainScreenSmallDateField.name = "mainscreensmall datefield";
        mainScreenSmallChoiceGroup.name = "mainscreensmall choicegroup";
        mainScreenSmallListItem.name = "mainscreensmall listitem";
        mainScreenSmallCheckBox.name = "mainscreensmall checkbox";
        mainScreenSmallRadioBox.name = "mainscreensmall radiobox";
        mainScreenSmallPopup.name = "mainscreensmall popup";
        mainScreenLargeTextField.name = "mainscreenlarge textfield";
        mainScreenLargeDateField.name = "mainscreenlarge datefield";
        mainScreenLargeChoiceGroup.name = "mainscreenlarge choicegroup";
        mainScreenLargeListItem.name = "mainscreenlarge listitem";
        mainScreenLargeCheckBox.name = "mainscreenlarge checkbox";
        mainScreenLargeRadioBox.name = "mainscreenlarge radiobox";
        mainScreenLargePopup.name = "mainscreenlarge popup";
        form.name = "form";
        list.name = "list";
        listItem.name = "listitem";
        textField.name = "textfield";
        dateField.name = "datefield";
        choiceGroup.name = "choicegroup";
        checkBox.name = "checkbox";
        radioBox.name = "radiobox";
        popup.name = "popup";
        // Both commands use priority 2.
        // LocalizedText is read here during class setup, so it must be usable by the time Styles
        // is first touched.
        okCommand = new Command(LocalizedText.getString(15), Command.OK, 2);
        // Same priority as okCommand, but of type Command.CANCEL; each label comes from its own
        // LocalizedText index.
        cancelCommand = new Command(LocalizedText.getString(8), Command.CANCEL, 2);
    }

    /**
     * Returns the cached Image for the path when one exists, whatever the cache flag, and
     * otherwise creates one from the application's resources. If Image.createImage throws
     * IOException, the exception propagates and nothing is stored. With cache false, a second call
     * for "/bg.png" creates a new Image again unless an earlier call cached that path.
     */
    public static Image loadImage(String path, Object ignored, boolean cache) throws IOException {
        // The cache is null until the first caching call, so the lookup is skipped until then.
        if (imageCache != null) {
            Image i = (Image) imageCache.get(path);
            if (i != null) {
                return i;
            }
        }
        // Image.createImage(String) reads a resource by its absolute path, such as
        // "/sliderup.png"; a missing resource raises IOException here.
        Image i = Image.createImage(path);
        // Stores only when asked; a later call for the same path then returns this same object.
        if (cache) {
            if (imageCache == null) {
                // The table is created here, on the first caching call, which is the only
                // assignment to the field in this class.
                imageCache = new Hashtable();
            }
            // Only paths not yet cached reach this put, because a hit above returns first.
            imageCache.put(path, i);
        }
        return i;
    }

    /**
     * Resolves the style of the given item from its screen's key, its parent's name and its own
     * name, trying the more specific selectors first; a match is cached under the full selector
     * path.
     */
    public static Style findStyle(Item item) {

        Style s = null;

        // An item with no screen gets defaultStyle at once, and nothing is cached for it.
        if (item.screen == null) {
            return defaultStyle;
        }

        // Must not be null once every selector has missed, because the bare-name lookup below
        // passes it to Hashtable.get, which throws NullPointerException for a null key.
        String name = item.styleName;
        // If the screen's key is null, StringBuffer.append writes the text "null". The keys
        // built would then start with "null".
        String screenKey = item.screen.key;

        // The buffer starts with the screen key; each branch appends to it or rebuilds it for the
        // next selector.
        StringBuffer selector = new StringBuffer();
        selector.append(screenKey);

        // Stays null for items nested two or more levels deep. Those items skip both branches, go
        // straight to the bare-name lookup and leave nothing cached.
        String cacheKey = null;
        // An item with no parent: the cache key is "screenKey>name". For example,
        // "mainscreen>textfield" misses on the first call and then "mainscreen textfield" matches.
        // The match is stored under "mainscreen>textfield", so the next call returns at the first
        // lookup.
        if (item.parent == null) {
            selector.append('>').append(name);
            cacheKey = selector.toString();
            s = (Style) styleTable.get(cacheKey);
            if (s != null) {
                return s;
            }
            // A new buffer is needed because the old one already holds the '>' form.
            selector = new StringBuffer();
            selector.append(screenKey).append(" ").append(name);
            // Top-level items have no starred or parent-name step; a miss here goes straight to
            // the bare name below.
            s = (Style) styleTable.get(selector.toString());
        }
        else if (item.parent.parent == null) {
            Item group = item.parent;
            String groupName = group.styleName;
            if (groupName == null) {
                // Falls back to the parent's getStyleName() when its name is not yet resolved.
                // This keeps the selector from containing "null".
                groupName = group.getStyleName();
            }

            // For example, screen key "menuscreen", parent "list" and name "listitem" give the
            // cache key "menuscreen>list>listitem".
            selector.append('>').append(groupName).append('>').append(name);

            cacheKey = selector.toString();
            // A hit means an earlier call already resolved this same screen, parent and name, so
            // the method returns without trying the rest of the chain.
            s = (Style) styleTable.get(cacheKey);
            if (s != null) {
                return s;
            }

            // The chain then tries, in order, "menuscreen listitem", "menuscreen*listitem",
            // "list>listitem" and "list listitem". For that example all four miss, the bare name
            // "listitem" finds listItem, and listItem is stored under "menuscreen>list>listitem".
            selector = new StringBuffer();
            selector.append(screenKey).append(" ").append(name);
            s = (Style) styleTable.get(selector.toString());
            // Each later selector is tried only when the one before it missed, so the screen-key
            // forms win over the parent-name forms.
            if (s == null) {
                selector = new StringBuffer();
                selector.append(screenKey).append("*").append(name);
                s = (Style) styleTable.get(selector.toString());
                if (s == null) {
                    selector = new StringBuffer();
                    // These last two forms leave out the screen key, so they match that parent
                    // name on any screen.
                    selector.append(groupName).append(">").append(name);
                    s = (Style) styleTable.get(selector.toString());
                    if (s == null) {
                        selector = new StringBuffer();
                        selector.append(groupName).append(" ").append(name);
                        s = (Style) styleTable.get(selector.toString());
                    }
                }
            }
        }

        // Reached by top-level misses, parent-case misses and deeper items alike.
        if (s == null) {
            s = (Style) styleTable.get(name);
            if (s == null) {
                // For a name with no registered entry, the result is defaultStyle, and it is still
                // cached under the selector key below.
                s = defaultStyle;
            }
        }
        // s is non-null here unless defaultStyle itself was set to null; the check keeps a null
        // value away from Hashtable.put, which would throw. Because a miss caches defaultStyle, a
        // style registered later under a matching selector is not seen for that cache key.
        if (cacheKey != null && s != null) {
            // The cached entry makes later calls for the same screen, parent and name return at
            // the first lookup.
            styleTable.put(cacheKey, s);
        }
        return s;
    }

    /**
     * Looks a screen's style up by its key alone, with no selector building and no caching. A key
     * such as "bankscreenlist" gives bankScreenList, and an unknown key gives defaultStyle.
     */
    public static Style findStyleByKey(BaseDisplayable bd) {
        // bd.key must not be null, because Hashtable.get throws NullPointerException for a null
        // key; findStyle instead turns a null screen key into the text "null".
        Style s = (Style) styleTable.get(bd.key);
        if (s == null) {
            return defaultStyle;
        }
        return s;
    }

    /**
     * Empties the image cache but keeps the table created. It then calls releaseResources() on every style
     * value in the table. This includes alias and cached-selector entries, so a style stored under
     * several keys is released once per key. The selector cache entries themselves stay in the table.
     */
    public static void clearCaches() {
        // imageCache is null if no image was ever cached; in that case only the styles are
        // released.
        if (imageCache != null) {
            imageCache.clear();
        }
        // The enumeration walks the table's values, registered entries and cached selectors alike.
        Enumeration e = styleTable.elements();

        while (e.hasMoreElements()) {
            // The cast holds because only Style objects are put into styleTable, both by the
            // static block and by findStyle.
            Style s = (Style) e.nextElement();
            s.releaseResources();
        }
    }
}
