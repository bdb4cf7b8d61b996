/*
 * Stand-in for GL4Java's GLUFunc: gluLookAt and gluPerspective, done by JOGL's GLU on the context
 * current at that moment.
 */
package gl4java;

import com.jogamp.opengl.glu.GLU;

public interface GLUFunc {
    default void gluLookAt(double ojoX, double ojoY, double ojoZ, double centroX, double centroY,
                           double centroZ, double arribaX, double arribaY, double arribaZ) {
        new GLU().gluLookAt(ojoX, ojoY, ojoZ, centroX, centroY, centroZ, arribaX, arribaY, arribaZ);
    }

    default void gluPerspective(double angulo, double aspecto, double cerca, double lejos) {
        new GLU().gluPerspective(angulo, aspecto, cerca, lejos);
    }
}
