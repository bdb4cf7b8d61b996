/*
 * Starts the second window through its main and waits up to 20 seconds for it to show with its
 * thread set. The horizontal and vertical sliders must then set the eye to a tenth of their value,
 * 50 to 5.0 and -30 to -3.0. Afterwards the thread is stopped and the window closed.
 */
package Tetris;

import static org.junit.Assert.*;

import java.awt.Frame;

import org.junit.Test;

public class Tetris_2Test {
    @Test
    public void losDeslizadoresMuevenElOjo() throws Exception {
        Tetris_2.main(new String[0]);
        Tetris_2 v = null;
        for (int i = 0; i < 400 && v == null; i++) {
            for (Frame f : Frame.getFrames())
                if (f instanceof Tetris_2 && f.isShowing() && ((Tetris_2) f).hilo != null)
                    v = (Tetris_2) f;
            Thread.sleep(50);
        }
        assertNotNull(v);
        assertTrue(v.hilo.isAlive());
        v.sliderH.setValue(50);
        v.sliderV.setValue(-30);
        assertEquals(5.0f, v.puntoVistaX, 0);
        assertEquals(-3.0f, v.puntoVistaY, 0);
        v.finHilo = true;
        v.hilo.join();
        v.dispose();
    }
}
