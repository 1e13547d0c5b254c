package com.lanravio;

import static org.junit.Assert.*;
import org.junit.Test;
import com.lanravio.songcomposer.ComposerMainActivity;
import org.robolectric.shadows.ShadowDialog;

public class SmokeTest extends AppTest {
    @Test
    public void starts() throws Exception {
        ComposerMainActivity a = startApp();
        System.out.println("SCREEN " + AppConfig.screenWidth + "x" + AppConfig.screenHeight + " step " + com.lanravio.track.Sequencer.stepCount + " dialogs " + ShadowDialog.getShownDialogs());
        assertNotNull(a);
    }
}
