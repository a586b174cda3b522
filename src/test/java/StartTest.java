import org.junit.Test;

public class StartTest {
    @Test
    public void firstRunShowsTermsThenHome() throws Exception {
        Phone.start();
        Phone.waitFor(HelpMenu.class);
        Phone.press(Phone.LEFT);
        Phone.waitFor(MainMenu.class);
    }
}
