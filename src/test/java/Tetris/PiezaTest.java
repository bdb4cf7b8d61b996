/*
 * Tests Pieza on its own, with a canvas and board built directly rather than by a running game.
 * Horizontal moves must keep the piece on the 6-wide board and leave pos as it was when refused. A
 * quarter turn about each axis must be undone by the opposite turn and by four turns.
 */
package Tetris;

import static org.junit.Assert.*;

import gl4java.awt.GLCanvas;

import org.junit.Test;

public class PiezaTest {
    GLCanvas canvas = new GLCanvas(600, 600);
    Pieza pieza = new Pieza(canvas, new Tablero(canvas));

    @Test
    public void moverHSeQuedaDentroDelTablero() {
        pieza.set(Pieza.Piezas[1]); // recta vertical en x 1, z 1
        pieza.pos[0] = -1; pieza.pos[1] = 5; pieza.pos[2] = 4;
        assertFalse(pieza.moverH(new int[] {-1, 0, 0}));
        // At pos z 4 the cubes' local z 1 is on board z 5, so one more step would reach z 6, off
        // the board.
        assertFalse(pieza.moverH(new int[] {0, 0, 1}));
        // A horizontal move ignores the y part of the offset, so (-1, 5, 4) plus (1, -1, -1) ends
        // at (0, 5, 3); that result also shows both refused moves left pos unchanged.
        assertTrue(pieza.moverH(new int[] {1, -1, -1}));
        assertArrayEquals(new int[] {0, 5, 3}, pieza.pos);
        pieza.pos[0] = 4;
        assertFalse(pieza.moverH(new int[] {1, 0, 0}));
        assertEquals(4, pieza.pos[0]);
    }

    @Test
    public void girarCuartoDeVueltaYVolverOCuatroVecesDaLaPiezaInicial() {
        int[][] inicial = Pieza.Piezas[5]; // T 3D, sin simetrías
        for (int eje = Pieza.X; eje <= Pieza.Z; eje++) {
            pieza.set(inicial);
            pieza.rotar90(1, eje);
            // This check needs a shape with no quarter-turn symmetry about the axis, or a correct
            // turn could leave cubos equal.
            assertFalse(java.util.Arrays.deepEquals(inicial, pieza.cubos));
            pieza.rotar90(-1, eje);
            assertArrayEquals(inicial, pieza.cubos);
            for (int i = 0; i < 4; i++) pieza.rotar90(-1, eje);
            assertArrayEquals(inicial, pieza.cubos);
        }
    }
}
