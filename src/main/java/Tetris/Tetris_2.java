/*
 * Opens a 600×600 Swing window with a GL4Java canvas whose camera moves around the origin under
 * two sliders, with lighting and depth testing set up once in init. init also starts a thread that
 * repaints the canvas every 100 ms until finHilo is set; closing the window sets it, waits for
 * that thread and exits. display only clears the buffers and positions the camera.
 */
package Tetris;

import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.awt.GLCanvas;
import gl4java.drawable.GLDrawable;
import gl4java.drawable.GLEventListener;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Tetris_2 extends JFrame implements GLEventListener, ChangeListener,Runnable{
  GLCanvas glcanvas=new GLCanvas(600,600);
  float posicionLuz[]={-3.0f,3.0f,3.0f,1.0f};

  JToolBar barraH = new JToolBar();
  JToolBar barraV = new JToolBar();
  JSlider sliderH = new JSlider(JSlider.HORIZONTAL,-180,180,10);
  JSlider sliderV = new JSlider(JSlider.VERTICAL,-180,180,10);

  Thread hilo;

  float puntoVistaX=1f,puntoVistaY=1f,puntoVistaZ=-3.0f;

  /**
   * volatile because it is written on the window-event thread and read by the repaint thread in
   * run.
   */
  volatile boolean finHilo=false;

  public Tetris_2(){
    getContentPane().add(glcanvas);
    getContentPane().add(barraH,"South");
    getContentPane().add(barraV,"West");

    barraH.add(sliderH);
    barraV.add(sliderV);

    sliderH.addChangeListener(this);
    sliderV.addChangeListener(this);

    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        finHilo=true;
        try{
          hilo.join();                                    
        }catch(InterruptedException ex){}
        System.exit(0);
      }
    });

    glcanvas.addGLEventListener(this);

    hilo=null;
  }

  /**
   * Slider values -180..180 become eye coordinates -18..18, e.g. 10 gives 1.0; the canvas is then
   * repainted at once instead of on the next timer tick.
   */
  public void stateChanged(ChangeEvent evt){
   if(evt.getSource()==sliderH)    
     puntoVistaX=sliderH.getValue()/10.0f;

   if(evt.getSource()==sliderV)
     puntoVistaY=sliderV.getValue()/10.0f;
  
   Graphics g=glcanvas.getGraphics();
   glcanvas.update(g);
   g.dispose();
  }


	public void cleanup(GLDrawable drawable){
	}

	public void display(GLDrawable drawable){

	
		GLFunc gl = drawable.getGL();
		GLUFunc glu = drawable.getGLU();

		gl.glClear(GLFunc.GL_COLOR_BUFFER_BIT | GLFunc.GL_DEPTH_BUFFER_BIT);
    		gl.glLoadIdentity();


  // Multiplies into the current matrix, which init and reshape leave as the modelview; eye Z stays
  // at -3 and the view aims at the origin with Y up.
  glu.gluLookAt(puntoVistaX, puntoVistaY, puntoVistaZ,
                0.0f,0.0f,0.0f,
                0.0f,1.0f,0.0f);



	gl.glMatrixMode(GLFunc.GL_MODELVIEW);
	gl.glFlush();
	}
	
	public void init(GLDrawable drawable){
		GLFunc gl = drawable.getGL();
		GLUFunc glu = drawable.getGLU();

		gl.glViewport(0, 0, glcanvas.getWidth(), glcanvas.getHeight());

    gl.glMatrixMode(GLFunc.GL_PROJECTION);
    gl.glLoadIdentity();
    glu.gluPerspective(45.0, 1.0, 0.1, 100.0);

    gl.glMatrixMode(GLFunc.GL_MODELVIEW);

    gl.glLoadIdentity();

    gl.glClearColor(0f,0f,0f,0f);

    gl.glEnable(GLFunc.GL_DEPTH_TEST);
    gl.glEnable(GLFunc.GL_LIGHTING);

    gl.glEnable(GLFunc.GL_LIGHT0);
    
    float colorAmbiente[]={0.3f,0.3f,0.3f,1.0f};
    float colorDifuso[]={0.8f,0.8f,0.8f,1.0f};
    gl.glLightfv(GLFunc.GL_LIGHT0,GLFunc.GL_AMBIENT,colorAmbiente);
    gl.glLightfv(GLFunc.GL_LIGHT0,GLFunc.GL_DIFFUSE,colorDifuso);


    // With w = 1 the light is positional; it is set while the modelview is identity, so its
    // position is in eye coordinates.
    gl.glLightfv(GLFunc.GL_LIGHT0,GLFunc.GL_POSITION,posicionLuz);  
    
    gl.glEnable(GLFunc.GL_COLOR_MATERIAL);
    gl.glColorMaterial(GLFunc.GL_FRONT_AND_BACK,GLFunc.GL_AMBIENT_AND_DIFFUSE);

    float colorEspecular[]={1.0f,1.0f,1.0f,1.0f};
    gl.glMaterialfv(GLFunc.GL_FRONT_AND_BACK,GLFunc.GL_SPECULAR,colorEspecular);
    gl.glMateriali(GLFunc.GL_FRONT_AND_BACK,GLFunc.GL_SHININESS,128);


    // The repaint thread starts here, once GL is initialised; windowClosing later joins it.
    hilo=new Thread(this);
    hilo.start();

	}

  public void run(){
    
    while(!finHilo){
      try{
        Thread.sleep(100);
      }catch(InterruptedException e){
        break;
      }
      
      glcanvas.repaint();      
    }

  }

	public void postDisplay(GLDrawable drawable){
	}

	public void preDisplay(GLDrawable drawable){
	}

	public void reshape(final GLDrawable drawable, final int width, final int height){
		drawable.getGL().glViewport(0, 0, width, height);
		drawable.getGL().glMatrixMode(GLFunc.GL_PROJECTION);
		drawable.getGL().glLoadIdentity();
		// Keeps the projection's aspect ratio equal to the canvas shape after a resize.
		drawable.getGLU().gluPerspective(45.0, (double)width/height, 0.1, 100.0);
		drawable.getGL().glMatrixMode(GLFunc.GL_MODELVIEW);
	}
	
  public static void main(String args[]){
    Tetris_2 instancia=new Tetris_2();    
    instancia.validate();
    
    instancia.setSize(new Dimension(600,600));
    instancia.setVisible(true);   
  }
     
}
