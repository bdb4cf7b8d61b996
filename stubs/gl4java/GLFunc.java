/*
 * Stand-in for GL4Java's GLFunc: the gl... calls that the game makes, in the forms it writes them,
 * each done through JOGL by the GL2 of the context current at that moment.
 */
package gl4java;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;

public interface GLFunc extends GLEnum {
    private static GL2 gl() { return GLContext.getCurrentGL().getGL2(); }

    default void glBegin(int modo) { gl().glBegin(modo); }
    default void glEnd() { gl().glEnd(); }
    default void glVertex3f(float x, float y, float z) { gl().glVertex3f(x, y, z); }
    default void glVertex3d(double x, double y, double z) { gl().glVertex3d(x, y, z); }
    default void glNormal3f(float x, float y, float z) { gl().glNormal3f(x, y, z); }
    default void glTexCoord2f(float s, float t) { gl().glTexCoord2f(s, t); }
    default void glColor4f(float r, float g, float b, float a) { gl().glColor4f(r, g, b, a); }
    default void glColor4fv(float[] c) { gl().glColor4fv(c, 0); }
    default void glEnable(int cap) { gl().glEnable(cap); }
    default void glDisable(int cap) { gl().glDisable(cap); }
    default void glGenTextures(int n, int[] texturas) { gl().glGenTextures(n, texturas, 0); }
    default void glBindTexture(int destino, int textura) { gl().glBindTexture(destino, textura); }
    default void glTexParameteri(int destino, int nombre, int valor) { gl().glTexParameteri(destino, nombre, valor); }
    default void glClear(int mascara) { gl().glClear(mascara); }
    default void glClearColor(float r, float g, float b, float a) { gl().glClearColor(r, g, b, a); }
    default void glFlush() { gl().glFlush(); }
    default void glViewport(int x, int y, int ancho, int alto) { gl().glViewport(x, y, ancho, alto); }
    default void glMatrixMode(int modo) { gl().glMatrixMode(modo); }
    default void glLoadIdentity() { gl().glLoadIdentity(); }
    default void glPushMatrix() { gl().glPushMatrix(); }
    default void glPopMatrix() { gl().glPopMatrix(); }
    default void glRotatef(float angulo, float x, float y, float z) { gl().glRotatef(angulo, x, y, z); }
    default void glTranslatef(float x, float y, float z) { gl().glTranslatef(x, y, z); }
    default void glDepthFunc(int func) { gl().glDepthFunc(func); }
    default void glCullFace(int modo) { gl().glCullFace(modo); }
    default void glBlendFunc(int origen, int destino) { gl().glBlendFunc(origen, destino); }
    default void glLightfv(int luz, int nombre, float[] valores) { gl().glLightfv(luz, nombre, valores, 0); }
    default void glColorMaterial(int cara, int modo) { gl().glColorMaterial(cara, modo); }
    default void glMaterialfv(int cara, int nombre, float[] valores) { gl().glMaterialfv(cara, nombre, valores, 0); }
    default void glMateriali(int cara, int nombre, int valor) { gl().glMateriali(cara, nombre, valor); }
}
