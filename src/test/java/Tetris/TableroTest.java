/*
 * Checks Tablero's collision, validity, layer-clearing and end-of-game rules on a fresh 6 by 6
 * board, using the square at chosen positions. JUnit builds a new instance, and so a new board,
 * for each test method.
 */
package Tetris;

import static org.junit.Assert.*;

import gl4java.awt.GLCanvas;

import org.junit.Test;

public class TableroTest {
    GLCanvas canvas = new GLCanvas(600, 600);
    Tablero t = new Tablero(canvas);

    Pieza cuadradoEn(int x, int y, int z) {
        Pieza pieza = new Pieza(canvas, t);
        pieza.set(Pieza.Piezas[0]); // x 1..2, y 1..2, z 1
        pieza.pos[0] = x; pieza.pos[1] = y; pieza.pos[2] = z;
        return pieza;
    }

    @Test
    public void chocaConElSueloYConOcupadasPeroNoFueraNiEncima() {
        // The square at pos (x, y, z) covers x+1..x+2, y+1..y+2, z+1.
        Pieza pieza = cuadradoEn(0, 0, 0);
        assertFalse(t.choca(pieza, new int[] {0, 0, 0}));
        // Offset -2 takes the lower cubes to y -1, below the floor.
        assertTrue(t.choca(pieza, new int[] {0, -2, 0}));
        t.ocupado[2][1][1] = true;
        assertTrue(t.choca(pieza, new int[] {0, 0, 0}));
        // choca reports only the floor and occupied cells: a cube at x 7 (pos 4 + offset 1 + local
        // 2), above the top or at z -1 is no collision here; posValida checks those limits.
        assertFalse(t.choca(cuadradoEn(4, 0, 0), new int[] {1, 0, 0}));
        assertFalse(t.choca(cuadradoEn(0, 18, 0), new int[] {0, 0, 0}));
        assertFalse(t.choca(cuadradoEn(1, 0, 0), new int[] {0, 0, -2}));
    }

    @Test
    public void posValidaExigeDentroYLibre() {
        Pieza pieza = cuadradoEn(0, 0, 0);
        // posValida takes the cubes apart from the piece's pos; every piece here has the square's
        // shape, so pieza.cubos serves for each.
        assertTrue(t.posValida(pieza, pieza.cubos));
        assertFalse(t.posValida(cuadradoEn(4, 0, 0), pieza.cubos));
        // pos y 18 puts the top cube at y 20, which is refused although y 19 is a board cell; pos
        // y -2 puts the lower one at y -1.
        assertFalse(t.posValida(cuadradoEn(0, 18, 0), pieza.cubos));
        assertFalse(t.posValida(cuadradoEn(0, -2, 0), pieza.cubos));
        // (1, 2, 1) is the square's upper cube at x 1.
        t.ocupado[1][2][1] = true;
        assertFalse(t.posValida(pieza, pieza.cubos));
    }

    @Test
    public void bajarQuitaCapasSeguidasYConUnHuecoEntreEllas() {
        for (int i = 0; i < 6; i++)
            for (int k = 0; k < 6; k++) {
                t.ocupado[i][0][k] = true;
                t.ocupado[i][1][k] = true;
                t.ocupado[i][3][k] = true;
            }
        t.ocupado[3][2][4] = true; t.color[3][2][4] = 5;
        t.ocupado[0][4][0] = true; t.color[0][4][0] = 2;
        t.ocupado[5][19][5] = true;
        // Layers 0, 1 and 3 are full, so bajar returns 3; each remaining cell drops by the number
        // of full layers below it: (3, 2, 4) by two to y 0, (0, 4, 0) and (5, 19, 5) by three to y
        // 1 and 16, with their colors.
        assertEquals(3, t.bajar());
        assertTrue(t.ocupado[3][0][4]);
        assertEquals(5, t.color[3][0][4]);
        assertTrue(t.ocupado[0][1][0]);
        assertEquals(2, t.color[0][1][0]);
        assertTrue(t.ocupado[5][16][5]);
        assertFalse(t.ocupado[5][19][5] || t.ocupado[0][0][0] || t.ocupado[0][2][0]);
        // No full layer is left, so a second call clears nothing.
        assertEquals(0, t.bajar());
    }

    @Test
    public void finPartidaYMasAlto() {
        // masAlto gives the highest occupied y of column (x, z), 15 rather than 4 below, and -1
        // for an empty column or for x 6 or z -1.
        assertEquals(-1, t.masAlto(2, 3));
        t.ocupado[2][15][3] = true;
        t.ocupado[2][4][3] = true;
        assertFalse(t.finPartida());
        assertEquals(15, t.masAlto(2, 3));
        assertEquals(-1, t.masAlto(6, 3));
        assertEquals(-1, t.masAlto(2, -1));
        t.ocupado[5][16][0] = true;
        // A cell at y 15 does not end the game; one at y 16 does.
        assertTrue(t.finPartida());
    }
}
