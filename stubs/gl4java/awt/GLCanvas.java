/*
 * Stand-in for GL4Java's GLCanvas: an AWT Canvas that draws through JOGL. Each paint renders the
 * listeners into a JOGL offscreen drawable the size of the canvas, reads the pixels back and
 * draws them as an image.
 */
package gl4java.awt;

import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.drawable.GLDrawable;
import gl4java.drawable.GLEventListener;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.util.awt.AWTGLReadBufferUtil;

public class GLCanvas extends Canvas implements GLDrawable {
    private final GLFunc gl = new GLFunc() {};
    private final GLUFunc glu = new GLUFunc() {};
    private final Vector<GLEventListener> listeners = new Vector<>();
    private GLOffscreenAutoDrawable offscreen;
    private BufferedImage imagen;

    public GLCanvas(int width, int height) {
        setSize(width, height);
    }

    public void addGLEventListener(GLEventListener listener) {
        listeners.add(listener);
    }

    public boolean isGLEnabled() {
        return offscreen != null;
    }

    /** The same object at any time; its calls go to whichever JOGL context is current. */
    public GLFunc getGL() {
        return gl;
    }

    public GLUFunc getGLU() {
        return glu;
    }

    /** Paints without clearing first. */
    public void update(Graphics g) {
        paint(g);
    }

    public synchronized void paint(Graphics g) {
        int ancho = Math.max(getWidth(), 1), alto = Math.max(getHeight(), 1);
        if (offscreen == null) {
            GLProfile perfil = GLProfile.get(GLProfile.GL2);
            offscreen = GLDrawableFactory.getFactory(perfil).createOffscreenAutoDrawable(null,
                    new GLCapabilities(perfil), null, ancho, alto);
            offscreen.addGLEventListener(new Puente(new AWTGLReadBufferUtil(perfil, false)));
        } else if (ancho != offscreen.getSurfaceWidth() || alto != offscreen.getSurfaceHeight()) {
            offscreen.setSurfaceSize(ancho, alto);
        }
        offscreen.display();
        g.drawImage(imagen, 0, 0, null);
    }

    /** Hands JOGL's calls on to the GL4Java listeners and keeps each frame as an image. */
    private class Puente implements com.jogamp.opengl.GLEventListener {
        private final AWTGLReadBufferUtil lector;

        Puente(AWTGLReadBufferUtil lector) {
            this.lector = lector;
        }

        public void init(GLAutoDrawable d) {
            for (GLEventListener l : listeners) l.init(GLCanvas.this);
        }

        public void display(GLAutoDrawable d) {
            for (GLEventListener l : listeners) l.preDisplay(GLCanvas.this);
            for (GLEventListener l : listeners) l.display(GLCanvas.this);
            for (GLEventListener l : listeners) l.postDisplay(GLCanvas.this);
            imagen = lector.readPixelsToBufferedImage(d.getGL(), true);
        }

        public void reshape(GLAutoDrawable d, int x, int y, int ancho, int alto) {
            for (GLEventListener l : listeners) l.reshape(GLCanvas.this, ancho, alto);
        }

        public void dispose(GLAutoDrawable d) {
        }
    }
}
