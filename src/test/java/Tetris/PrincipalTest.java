/*
 * Tests reach the game through package-visible fields of the Principal found among the open
 * frames. They overwrite the falling piece with the square at a chosen spot and fill board cells
 * by hand. Then they compare cells, colors, positions, score and label text after a counted number
 * of steps. Where timing matters, step counts come from velocidadCaida and pasosRotacion rather
 * than fixed numbers.
 */
package Tetris;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

/**
 * El juego arrancado como lo arranca su main; cada prueba para antes el hilo y mueve la partida
 * paso a paso con accion() y los manejadores del propio juego.
 */
public class PrincipalTest {
    /**
     * Game under test; it stays null when arrancar never returned, which cerrar checks before
     * touching it.
     */
    Principal p;

    // Arranca el juego con su main y espera a que init haya creado el hilo
    static Principal arrancar() throws Exception {
        Principal.main(new String[0]);
        // main hands back nothing, so the game is looked up among all frames, polled every 50 ms
        // for up to 400 tries, about 20 seconds, until one is showing with hilo set.
        for (int i = 0; i < 400; i++) {
            // getFrames still lists frames that earlier tests disposed, so isShowing is what keeps
            // an old game from being picked.
            for (Frame f : Frame.getFrames())
                if (f instanceof Principal && f.isShowing() && ((Principal) f).hilo != null)
                    return (Principal) f;
            Thread.sleep(50);
        }
        throw new AssertionError("init no llegó a ejecutarse");
    }

    // Arranca el juego y para su hilo, para que los pasos los dé la prueba
    void arrancarParado() throws Exception {
        p = arrancar();
        // Ending and joining the thread leaves the test thread as the only caller of accion and
        // the handlers, so each step count is exact; tests that need another lapso set it after
        // this call.
        p.finHilo = true;
        p.hilo.join();
        p.lapso = 0;
    }

    // Pieza cayendo con la forma del cuadrado en una posición conocida
    Pieza cuadradoEn(int x, int y, int z) {
        Pieza pieza = p.piezaCayendo;
        // The square's local cubes sit at x 1 and 2, y 1 and 2, z 1, so a pos of (x, y, z) puts it
        // in board cells x+1..x+2, y+1..y+2, z+1; the tests below rely on this.
        pieza.set(Pieza.Piezas[0]);
        pieza.pos[0] = x; pieza.pos[1] = y; pieza.pos[2] = z;
        return pieza;
    }

    void tecla(int id, int codigo) {
        // The event goes straight to the handler, so no focus or event queue is involved; any id
        // other than KEY_PRESSED goes to keyReleased.
        KeyEvent e = new KeyEvent(p.glcanvas, id, 0, 0, codigo, KeyEvent.CHAR_UNDEFINED);
        if (id == KeyEvent.KEY_PRESSED) p.keyPressed(e); else p.keyReleased(e);
    }

    void pasos(int n) {
        // Each call is one step of the game loop, run on the test thread.
        for (int i = 0; i < n; i++) p.accion();
    }

    @After
    public void cerrar() throws Exception {
        if (p == null) return;
        // This also runs after tests that already stopped the thread, where join returns at once;
        // dispose takes the window off screen so the next arrancar skips it.
        p.finHilo = true;
        p.hilo.join();
        p.dispose();
    }

    @Test
    public void arrancaConTableroPiezasHiloYTexturas() throws Exception {
        p = arrancar();
        assertTrue(p.isShowing());
        assertTrue(p.hilo.isAlive());
        assertNotNull(p.tablero);
        assertNotNull(p.piezaCayendo);
        assertNotNull(p.piezaSiguiente);
        assertEquals("Puntos 0", p.labelPuntos.getText());
        assertEquals(p.textura[0], p.tablero.textura);
        // -1 marks a texture that failed to load, as the next test shows.
        assertNotEquals(-1, p.tablero.textura);
        for (int t : Pieza.texturas) assertNotEquals(-1, t);
    }

    @Test
    public void texturaIlegibleQuedaEnColorYElJuegoArranca() throws Exception {
        // ficherosTexturas and texturas are static and shared by all tests, so the name is put
        // back in finally even when arrancar fails, or later games would try the missing file too.
        String fichero = Pieza.ficherosTexturas[2];
        Pieza.ficherosTexturas[2] = "tex/no_existe.jpg";
        try {
            p = arrancar();
        } finally {
            Pieza.ficherosTexturas[2] = fichero;
        }
        // Only the unreadable entry stays -1; the others still load and the thread keeps running.
        assertEquals(-1, Pieza.texturas[2]);
        assertNotEquals(-1, Pieza.texturas[1]);
        assertTrue(p.hilo.isAlive());
    }

    @Test
    public void caeCadaVelocidadCaidaPasosYSeEngulle() throws Exception {
        arrancarParado();
        // At pos y 1 the square fills board y 2 and 3.
        Pieza pieza = cuadradoEn(0, 1, 0);
        Pieza siguiente = p.piezaSiguiente;
        pasos(1);
        // The first step already drops one cell; the next drop comes velocidadCaida steps later.
        assertEquals(0, pieza.pos[1]);
        pasos(p.velocidadCaida - 1);
        assertEquals(0, pieza.pos[1]);
        assertSame(pieza, p.piezaCayendo);
        // This drop takes pos y from 0 to -1, putting the cubes on y 0 and 1 with the floor below,
        // and the square is merged in the same step: the queued piece falls next and a new one is
        // queued.
        pasos(1); // toca el suelo
        assertTrue(p.tablero.ocupado[1][0][1] && p.tablero.ocupado[2][1][1]);
        assertSame(siguiente, p.piezaCayendo);
        assertNotSame(siguiente, p.piezaSiguiente);
        // Merging a piece scores one point.
        assertEquals(1, p.puntos);
        assertEquals("Puntos 1", p.labelPuntos.getText());
    }

    @Test
    public void lasFlechasMuevenYSeRechazanEnElBordeYContraOcupadas() throws Exception {
        arrancarParado();
        // The square covers x 1..2, y 11..12, z 1; LEFT moves -x, DOWN +z, RIGHT +x, UP -z.
        Pieza pieza = cuadradoEn(0, 10, 0);
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
        assertEquals(-1, pieza.pos[0]);
        // At pos x -1 the cubes already touch x 0, so a second LEFT would put one at x -1.
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT); // borde del tablero
        assertEquals(-1, pieza.pos[0]);
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);
        assertEquals(1, pieza.pos[2]);
        // At pos (-1, 10, 1) the square covers x 0..1, y 11..12, z 2, so moving +z would put a
        // cube into (0, 11, 3).
        p.tablero.ocupado[0][11][3] = true;
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN); // celda ocupada
        assertEquals(1, pieza.pos[2]);
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
        assertArrayEquals(new int[] {0, 10, 0}, pieza.pos);
        // RIGHT then takes the square to x 2..3, y 11..12, z 1, straight above this cell; the move
        // is allowed since y 11 and 12 are free there.
        p.tablero.ocupado[3][10][1] = true;
        p.tablero.color[3][10][1] = 4;
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT); // queda sobre la pila
        pasos(1); // se posa donde está, sin meterse en ella
        assertEquals(10, pieza.pos[1]);
        assertTrue(p.tablero.ocupado[3][11][1]);
        // It cannot drop into (3, 10, 1), so it is merged at pos y 10 with its own cube at (3, 11,
        // 1), and the stack cell keeps its color 4.
        assertEquals(4, p.tablero.color[3][10][1]);
    }

    @Test
    public void girarTrasLaAnimacionYRechazarFueraOContraLaPila() throws Exception {
        arrancarParado();
        Pieza pieza = cuadradoEn(0, 10, 0);
        // A turn only starts the animation: cubos stay as set through pasosRotacion steps and
        // change on the next one, when rotando clears.
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_A);
        assertTrue(p.rotando);
        pasos(p.pasosRotacion);
        assertArrayEquals(Pieza.Piezas[0][0], pieza.cubos[0]);
        pasos(1);
        assertFalse(p.rotando);
        assertArrayEquals(new int[][] {{3,1,1},{2,1,1},{3,2,1},{2,2,1}}, pieza.cubos);
        assertEquals(10, pieza.pos[1]); // no cae mientras gira

        // Turned, the square uses local x 2..3, so at pos x 3 its cube at local x 3 would land on
        // board x 6, past the last column 5; the turn is refused and no animation starts.
        cuadradoEn(3, 10, 0);
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_A); // saldría por x = 6
        assertFalse(p.rotando);
        cuadradoEn(0, 10, 0);
        p.tablero.ocupado[1][11][2] = true;
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_W); // chocaría con la pila
        assertFalse(p.rotando);
        // A refused turn leaves cubos exactly as set.
        assertArrayEquals(Pieza.Piezas[0], pieza.cubos);
    }

    @Test
    public void enterAceleraMientrasEstaPulsado() throws Exception {
        arrancarParado();
        Pieza pieza = cuadradoEn(0, 10, 0);
        p.lapso = 1;
        tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER);
        // While Enter is held each step drops one cell, 10 to 7 in three steps; after release
        // three more steps pass with no drop.
        pasos(3);
        assertEquals(7, pieza.pos[1]);
        tecla(KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER);
        pasos(3);
        assertEquals(7, pieza.pos[1]);
    }

    @Test
    public void unaCapaLlenaSeBorraYBajaLoDeEncima() throws Exception {
        arrancarParado();
        Tablero t = p.tablero;
        // Layer y 0 is full except (1, 0, 1) and (2, 0, 1), the cells under the square's lower
        // cubes once it drops to pos y -1.
        for (int i = 0; i < 6; i++)
            for (int k = 0; k < 6; k++)
                t.ocupado[i][0][k] = !(k == 1 && (i == 1 || i == 2));
        t.ocupado[5][1][5] = true;
        t.color[5][1][5] = 4;
        Pieza pieza = cuadradoEn(0, 0, 0);
        // One step drops and merges the square, completing layer 0: 1 point for the piece plus 100
        // for the layer gives 101. Everything above moves down one, so (5, 1, 5) with color 4
        // reaches (5, 0, 5), and the square's upper cubes reach y 0 with its idPieza as color.
        pasos(1);
        assertEquals(101, p.puntos);
        assertTrue(t.ocupado[5][0][5]);
        assertEquals(4, t.color[5][0][5]);
        assertTrue(t.ocupado[1][0][1] && t.ocupado[2][0][1]);
        assertEquals(pieza.idPieza, t.color[1][0][1]);
        // Layer 1 held only those cells, so the rest of the new layer 0 is empty.
        assertFalse(t.ocupado[0][0][0]);
        assertFalse(t.ocupado[1][1][1]);
    }

    @Test
    public void finDePartidaEnLaFila16YReiniciar() throws Exception {
        arrancarParado();
        // Column (1, 0..14, 1) is filled; the square at pos y 15 drops to 14, rests on it with
        // cubes on y 15 and 16, and a cube on y 16 ends the game.
        for (int j = 0; j < 15; j++) p.tablero.ocupado[1][j][1] = true;
        cuadradoEn(0, 15, 0);
        pasos(1);
        assertTrue(p.finPartida);
        assertEquals("Fin Partida, Puntos: 1", p.labelPuntos.getText());
        int altura = p.piezaCayendo.pos[1];
        // After the end, steps no longer move the falling piece.
        pasos(2 * p.velocidadCaida);
        assertEquals(altura, p.piezaCayendo.pos[1]);

        // Restart must clear the board, point the falling piece at p.tablero with textura[0], and
        // reset score and label; the step after it drops the piece again.
        p.actionPerformed(new ActionEvent(p.botonReiniciar, ActionEvent.ACTION_PERFORMED, ""));
        assertFalse(p.finPartida);
        assertEquals(0, p.puntos);
        assertEquals("Puntos 0", p.labelPuntos.getText());
        assertFalse(p.tablero.ocupado[1][0][1]);
        assertSame(p.tablero, p.piezaCayendo.tablero);
        assertEquals(p.textura[0], p.tablero.textura);
        p.lapso = 0;
        altura = p.piezaCayendo.pos[1];
        pasos(1);
        assertEquals(altura - 1, p.piezaCayendo.pos[1]);
    }

    @Test
    public void texturasColoresAlternaElTablero() throws Exception {
        arrancarParado();
        // The board starts with textures on; each press toggles them.
        ActionEvent e = new ActionEvent(p.botonTexturas, ActionEvent.ACTION_PERFORMED, "");
        p.actionPerformed(e);
        assertFalse(p.tablero.utilizarTexturas);
        p.actionPerformed(e);
        assertTrue(p.tablero.utilizarTexturas);
    }

    @Test
    public void arrastrarElRatonGiraLaVista() throws Exception {
        arrancarParado();
        p.mousePressed(new MouseEvent(p.glcanvas, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false));
        // The drag is 20 pixels right and 10 up from the press; the expected angles, -18 about y
        // and 9 about x, are each delta times -0.9.
        p.mouseDragged(new MouseEvent(p.glcanvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 120, 90, 0, false));
        assertEquals(-18.0f, p.anguloY, 1e-3);
        assertEquals(9.0f, p.anguloX, 1e-3);
    }
}
