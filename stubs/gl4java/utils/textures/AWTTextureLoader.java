/*
 * Stand-in for GL4Java's AWTTextureLoader: reads an image file with ImageIO and loads it through
 * JOGL into the bound GL_TEXTURE_2D, scaled to power-of-two sides.
 */
package gl4java.utils.textures;

import gl4java.GLFunc;
import gl4java.GLUFunc;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLContext;

public class AWTTextureLoader {
    private BufferedImage imagen;

    /**
     * This stub ignores the component, GL and GLU; the texture goes to whichever JOGL context is
     * current, unlike GL4Java's loader, which works through the GL passed here.
     */
    public AWTTextureLoader(Component componente, GLFunc gl, GLUFunc glu) {
    }

    /** The path is taken relative to the working directory. */
    public void readTexture(String fichero) {
        try {
            imagen = ImageIO.read(new File(fichero));
        } catch (IOException e) {
            imagen = null;
        }
    }

    public boolean isOk() {
        return imagen != null;
    }

    public void texImage2DScaled2Pow2() {
        int ancho = potenciaDeDos(imagen.getWidth());
        int alto = potenciaDeDos(imagen.getHeight());
        BufferedImage escalada = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = escalada.createGraphics();
        g.drawImage(imagen, 0, 0, ancho, alto, null);
        g.dispose();

        ByteBuffer datos = ByteBuffer.allocateDirect(ancho * alto * 4);
        for (int y = 0; y < alto; y++)
            for (int x = 0; x < ancho; x++) {
                int p = escalada.getRGB(x, y);
                datos.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
            }
        datos.flip();
        GLContext.getCurrentGL().glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA, ancho, alto, 0,
                GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, datos);
    }

    private static int potenciaDeDos(int n) {
        int p = 1;
        while (p < n) p <<= 1;
        return p;
    }
}
