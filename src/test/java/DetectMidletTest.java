/*
 * Tests a MIDlet under the MicroEmulator headless emulator by setting the profile and
 * configuration system properties, launching the MIDlet and polling until a screen is current. One
 * test reads the text of the first form item for four profile and configuration pairs. The other
 * fires the screen's first command and waits for control to return to the launcher.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.ui.CommandUI;

public class DetectMidletTest
{
    /** inicia o midlet no emulador e espera que o formulário seja mostrado */
    private static DisplayAccess start(String profiles,String configuration) throws InterruptedException
    {
        // Set before launching so the MIDlet runs with these values.
        System.setProperty("microedition.profiles",profiles);
        System.setProperty("microedition.configuration",configuration);
        Headless.main(new String[] {"DetectMidlet"});

        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Polls every 10 ms with no limit of its own; the 60-second test timeouts stop a run that
        // never shows a screen.
        while(display.getCurrent() == null)
            Thread.sleep(10);
        return display;
    }

    private static String message(String profiles,String configuration) throws InterruptedException
    {
        Form form = (Form) start(profiles,configuration).getCurrent();
        assertEquals("Detector de MIDLet",form.getTitle());
        return ((StringItem) form.get(0)).getText();
    }

    @Test(timeout = 60000)
    public void startShowsWhetherWikicrimesRuns() throws InterruptedException
    {
        assertEquals("Seu sistema suporta o wikicrimes",message("MIDP-2.1","CLDC-1.1"));
        // Lowercase names are expected to pass, so the detection must ignore case.
        assertEquals("Seu sistema suporta o wikicrimes",message("midp-2.0","cldc-1.1"));
        // An older configuration alone, as here, or an older profile alone, as below, gives the
        // negative message.
        assertEquals("Seu sistema não suporta o wikicrimes",message("MIDP-2.0","CLDC-1.0"));
        assertEquals("Seu sistema não suporta o wikicrimes",message("MIDP-1.0","CLDC-1.1"));
    }

    @Test(timeout = 60000)
    public void okEndsTheMidlet() throws InterruptedException
    {
        DisplayAccess display = start("MIDP-2.0","CLDC-1.1");
        // The first command on the current screen is taken as the OK command.
        Command ok = ((CommandUI) display.getCurrentUI().getCommandsUI().get(0)).getCommand();
        display.commandAction(ok,display.getCurrent());

        // The launcher becoming current marks that the MIDlet has ended.
        while(!(MIDletBridge.getCurrentMIDlet() instanceof Launcher))
            Thread.sleep(10);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
