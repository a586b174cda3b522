/*
 * Shows a full-screen splash image for four seconds while a background thread waits, then opens
 * the first real screen. paint loads the image, scales it to the screen and draws it centred, then
 * restores the clip it was given. After the pause, run opens the help menu if this is the first
 * launch. Otherwise it opens the login screen when setting 2 is "yes", or the home menu from the
 * MIDlet in any other case.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This is a splash screen shown as the application is loading.
 */
public class SplashCanvas extends Canvas implements Runnable
{
    /**
     * Set once in the constructor and read only by run to choose the next screen.
     */
    private boolean firstLaunch;
    
    public SplashCanvas(boolean firstLaunch)
    {
        this.firstLaunch = firstLaunch;
        setFullScreenMode(true);
        // The thread starts from the constructor, so run's four-second wait begins as soon as the
        // canvas is created, not when it is first shown.
        new Thread(this).start();
    }
    
    protected void paint(Graphics g)
    {
        int saveClipX = g.getClipX();
        int saveClipY = g.getClipY();
        int saveClipW = g.getClipWidth();
        int saveClipH = g.getClipHeight();
        
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        try
        {
            // The image is loaded and resized on every repaint; if loading fails, the stack trace
            // is printed and nothing is drawn.
            Image background = ImageScaler.resize(Image.createImage("/splash.png"),
                                                  screenWidth, screenHeight);
            g.clipRect(0, 0, screenWidth, screenHeight);
            // The image is centred on the screen midpoint.
            g.drawImage(background, (screenWidth >> 1), (screenHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
        }
        catch(IOException e) { e.printStackTrace(); }
        
        // Restoring the saved clip leaves the Graphics object as it was passed in.
        g.setClip(saveClipX, saveClipY, saveClipW, saveClipH);
    }
    
    public void run()
    {
        // wait for a few seconds
        try
        {
            // An interrupt ends the wait early, and the next screen is then shown at once.
            Thread.sleep(4000);
        }
        catch(InterruptedException ie) {}
        
        // then show the welcome screen
        BaseDisplayable mainScreen = null;
        if (firstLaunch)
        {
            if(Session.isSmallScreen())
                mainScreen = new HelpMenu(null, 2, true, Styles.textScreenSmall);
            else if(Session.isLargeScreen())
                mainScreen = new HelpMenu(null, 2, true, Styles.textScreenLarge);
            else
                mainScreen = new HelpMenu(null, 2, true, Styles.textScreen);
        }
        else
        {
            // A setting 2 value other than "yes" skips the login screen and goes straight to the
            // home menu.
            if(Session.getSetting(2).getValue().equals("yes"))
            {
                if(Session.isSmallScreen())
                    mainScreen = new LoginScreen(Styles.mainScreenSmall);
                else if(Session.isLargeScreen())
                    mainScreen = new LoginScreen(Styles.mainScreenLarge);
                else
                    mainScreen = new LoginScreen(Styles.mainScreen);
            }
            else
                mainScreen = SepahMIDlet.getInstance().createHomeMenu();
        }
        SepahMIDlet.getInstance().showScreen(mainScreen);
    }
}
