package Tetris;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.awt.GLCanvas;
import gl4java.drawable.GLDrawable;
import gl4java.drawable.GLEventListener;
import gl4java.utils.textures.AWTTextureLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;

class Principal extends JFrame 
	implements GLEventListener, Runnable, KeyListener, 
	MouseInputListener, ActionListener {
	GLCanvas glcanvas = new GLCanvas(600,600); // Ventana OpenGL
	float[] posicionLuz = { -2.0f, 1.0f, 3.0f, 1.0f }; 
	JToolBar barra = new JToolBar(); 
	JLabel labelPuntos = new JLabel("", SwingConstants.RIGHT); 
	JButton  botonReiniciar = new JButton("Reiniciar"); 
	JButton  botonTexturas = new JButton("Texturas/Colores"); 
	Thread hilo; // Hilo de decisión de la partida 
	float puntoVistaX = 1.0f; // Posición del punto de vista
	float puntoVistaY = 1.5f; 
	float puntoVistaZ = 2.0f; 
	volatile boolean finHilo = false; // Bandera de fin de hilo 
	Tablero tablero; // Tablero de juego 
	Pieza piezaCayendo; // Pieza que está cayendo 
	Pieza piezaSiguiente; // Siguiente pieza (vista en el panel superior izquierdo) 
	// Posición de la siguiente pieza (vista en panel superior izquierdo) 
	float xSiguiente = -3.0f;
	float ySiguiente = 0.9f;
	float zSiguiente = -2.0f;
	int fps = 60; // Pasos del hilo por segundo
	int velocidadCaida = 30; // Pasos del hilo entre cada descenso de la pieza 
	int lapso = 0; // Número de pasos transcurridos 
	// Definición de los movimientos en cada una de las dimensiones 
	public int[] izquierda = {-1,0,0}; 
	public int[] derecha = {1,0,0}; 
	public int[] atras = {0,0,-1}; 
	public int[] adelante = {0,0,1}; 
	public int[] abajo = {0,-1,0}; 
	public final int pasosRotacion = 16; // Animación de la rotación, pasos a dar 
	public final float anguloPaso = 5.0f; // Animación de la rotación, ángulo en cada paso 
	public boolean rotando; // Indica que la figura está rotando 
	public int pasoRotacionActual; // Número de pasos rotados 
	public int sentidoRotacion; // Sentido de la rotación 
	public int ejeRotacion; // Eje en el que está girando la pieza 
	// ¿Se acelera la caída? 
	public boolean aceleracion = false; 
	public int piezas; // Número de piezas caídas 
	public boolean repintar; // ¿Hay que repintar la ventana?
	int puntos; // Puntuación 
	int ratonX; int ratonY; // Posición actual del ratón 
	boolean finPartida; // ¿El juego se ha terminado? 
	// Texturas 
	public final int NUM_TEXTURAS = 1;
	public int textura[] = new int[NUM_TEXTURAS]; 
	AWTTextureLoader cargador; float anguloY;
	float anguloX; 
	
	//Constructor de la clase principal; define y configura la ventana con todos sus componentes 

	public Principal(){ 
	getContentPane().add(glcanvas); // Inserta el panel OpenGL
	getContentPane().add(barra,BorderLayout.NORTH); 
	barra.add(botonReiniciar); barra.addSeparator(); barra.add(botonTexturas); 
	barra.addSeparator(); 
	barra.add(labelPuntos); // Botones y etiquetas del panel superior 
	barra.addSeparator(); botonReiniciar.addActionListener(this);
	botonTexturas.addActionListener(this); 
	addWindowListener(new CierreVentana(this));
	glcanvas.addGLEventListener(this); // Agregación de escuchas 
	glcanvas.requestFocus();
	hilo = null; 
	glcanvas.addKeyListener(this); glcanvas.addMouseListener(this); 
	glcanvas.addMouseMotionListener(this); 
	// Adding zero just writes the initial "Puntos 0" label.
	sumarPuntos(0); // El método iniciará la primera puntuación 
	} 

	// Método de escucha con el que se implementan las acciones 
	// de los botones 

	public synchronized void actionPerformed(ActionEvent e) {
		// Iniciar un nuevo juego 
		if (e.getSource() == botonReiniciar){ finPartida = false;
			// Resetting to 0 and adding 0 refreshes the label for the new game.
			puntos = 0;
			sumarPuntos(0);
			tablero = new Tablero(glcanvas);
			// A fresh board does not keep the texture chosen in init, so it is set again here.
			tablero.fijarTextura(textura[0]);
			piezaCayendo = new Pieza(glcanvas, tablero);
			piezaSiguiente = new Pieza(glcanvas, tablero);
			rotando = false;
			glcanvas.requestFocus();
		}
		// Seleccionar tipo de visualización (texturas/colores) 
		if(e.getSource() == botonTexturas){
			tablero.switchTexturas();
			glcanvas.requestFocus();
		} 
	} 

	public void cleanup(GLDrawable drawable) { } 

	// Puntuación 
	public void sumarPuntos(int p){
		puntos += p;
		labelPuntos.setText("Puntos " + Integer.toString(puntos)); 
	} 

	// Visualizar el tablero de juego, el punto de vista y la siguiente pieza 

	public void display(GLDrawable drawable) { 
	GLFunc gl = drawable.getGL(); GLUFunc glu = drawable.getGLU(); 
	gl.glClear(GLEnum.GL_COLOR_BUFFER_BIT | GLEnum.GL_DEPTH_BUFFER_BIT);
	gl.glLoadIdentity();
	// Punto de vista sin rotación 
	glu.gluLookAt(puntoVistaX, puntoVistaY, puntoVistaZ, 0.0, 0.5, 0.0, 0.0, 1.0, 0.0);
	// Con rotación de puntos de vista 
	if (anguloX != 0.0 || anguloY != 0.0){
		gl.glPushMatrix(); 
		// Primera rotación: Respecto al eje Y 
		gl.glRotatef(anguloY, 0.0f, 1.0f, 0.0f);

	float angulo; float ejeX; float ejeZ;

	// Segunda rotación: Respecto al eje X que acaba de modificar su rotación. 

	// Se calcula el ángulo. 
	angulo = -(float) Math.atan(puntoVistaX/puntoVistaZ)*180.0f/(float) Math.PI; 
	// Se calcula el eje X que acaba de modificar su rotación. 
	ejeX = (float) Math.cos((angulo+anguloY)*(float) Math.PI/180.0f); 
	ejeZ = (float) Math.sin((angulo+anguloY)*(float) Math.PI/180.0f); 
	// Se rota respecto al eje calculado. 
	gl.glRotatef(anguloX, ejeX, 0.0f, ejeZ); 
	} 
	tablero.pintar(); // Visualización del tablero 
	piezaCayendo.pintar(); // Visualización de la pieza 
	tablero.pintarProyeccion(piezaCayendo); // Pintar la proyección de la pieza 
	// Retorno de la rotación, si la hubo 
	if (anguloX != 0.0 || anguloY != 0.0){ gl.glPopMatrix();
	} 
	// Pintar la siguiente pieza en su lugar (panel superior izquierdo) 
	piezaSiguiente.pintar(xSiguiente, ySiguiente, zSiguiente); 
	gl.glColor4f(0.8f,0.8f,0.8f,1.0f);
	drawString(gl, Integer.toString(puntos), -3.1f, 0.5f, -2.0f, 0.04f); 
	if (finPartida) drawString(gl, "FIN", -3.1f, 0.0f, -2.0f, 0.05f);
	gl.glFlush(); 
	} 

	// Ejecutado al inicializar OpenGL 

	public void init(GLDrawable drawable) { // Toma el "objeto" GL renderer &
	// el "objeto" GL utilities renderer 
	GLFunc gl = drawable.getGL(); GLUFunc glu = drawable.getGLU(); 
	// Área de dibujo
	gl.glViewport(0, 0, glcanvas.getWidth(), glcanvas.getHeight()); 
	// Matriz de proyección 
	gl.glMatrixMode(GLEnum.GL_PROJECTION); 
	gl.glLoadIdentity();
	// reshape sets the canvas's own aspect afterwards, as the toolbar leaves the canvas not square.
	glu.gluPerspective(45.0, 1.0, 0.1, 100.0); 
	// Selección de la matriz de modelado 
	gl.glMatrixMode(GLEnum.GL_MODELVIEW); 
	gl.glLoadIdentity();
	// Borrado del color de fondo (a negro) 
	gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
	// Eliminación de las partes ocultas 
	gl.glEnable(GLEnum.GL_DEPTH_TEST);
	gl.glDepthFunc(GLEnum.GL_LEQUAL); 
	gl.glEnable(GLEnum.GL_LINE_SMOOTH); 
	gl.glEnable(GLEnum.GL_POLYGON_SMOOTH); 
	gl.glEnable(GLEnum.GL_LIGHTING);
	gl.glEnable(GLEnum.GL_LIGHT0);
	float[] colorAmbiente = {0.3f, 0.3f, 0.3f, 1.0f}; 
	float[] colorDifuso = { 0.9f, 0.9f, 0.9f, 1.0f }; 
	gl.glLightfv(GLEnum.GL_LIGHT0, GLEnum.GL_AMBIENT, colorAmbiente); 
	gl.glLightfv(GLEnum.GL_LIGHT0, GLEnum.GL_DIFFUSE, colorDifuso);
	// A w of 1 makes this a positional light. It is set while the modelview is identity, so it
	// stays fixed relative to the eye.
	gl.glLightfv(GLEnum.GL_LIGHT0, GLEnum.GL_POSITION, posicionLuz);
	gl.glColorMaterial(GLEnum.GL_FRONT_AND_BACK, GLEnum.GL_AMBIENT_AND_DIFFUSE); gl.glEnable(GLEnum.GL_COLOR_MATERIAL);
	// Standard alpha blending, so the alpha in glColor4f controls transparency.
	gl.glEnable(GLEnum.GL_BLEND); gl.glBlendFunc(GLEnum.GL_SRC_ALPHA,
	GLEnum.GL_ONE_MINUS_SRC_ALPHA); // Se crea el tablero 
	tablero = new Tablero(drawable); 
	// Estado de la textura
	gl.glGenTextures(NUM_TEXTURAS, textura); 
	cargador = new AWTTextureLoader(this, gl, glu); 
	cargador.readTexture("tex/textura.jpg");
	if (cargador.isOk()) { 
		gl.glEnable(GLEnum.GL_TEXTURE_2D);
		gl.glBindTexture(GLEnum.GL_TEXTURE_2D, textura[0]);
		gl.glTexParameteri(GLEnum.GL_TEXTURE_2D, GLEnum.GL_TEXTURE_MAG_FILTER,GLEnum.GL_LINEAR);
		gl.glTexParameteri(GLEnum.GL_TEXTURE_2D, GLEnum.GL_TEXTURE_MIN_FILTER,GLEnum.GL_LINEAR);
		gl.glTexParameteri(GLEnum.GL_TEXTURE_2D, GLEnum.GL_TEXTURE_WRAP_S, GLEnum.GL_REPEAT);
		gl.glTexParameteri(GLEnum.GL_TEXTURE_2D, GLEnum.GL_TEXTURE_WRAP_T, GLEnum.GL_REPEAT);
		if (!glcanvas.isGLEnabled())
		System.out.println("Problemas!!!");
		// Llenar textura
		cargador.texImage2DScaled2Pow2(); 
		// Se fija la textura para el tablero 
		tablero.fijarTextura(textura[0]); 
	} else System.out.println("No se pudo cargar textura."); 
		// Se carga la textura para la pieza
		Pieza.inicializarTexturas(this, gl, glu); 
		// Para poder estar cayendo y aparecer una siguiente a la vez 
		piezaSiguiente = new Pieza(drawable, tablero); 
		piezaCayendo = piezaSiguiente;
		// Volver a crear una pieza 
		piezaSiguiente = piezaSiguiente.nuevaPieza();
		gl.glEnable(GLEnum.GL_CULL_FACE);
		gl.glCullFace(GLEnum.GL_BACK);
		// The thread starts last, once the board, textures and both pieces exist, because accion
		// uses all of them.
		hilo = new Thread(this); 
		hilo.start();
		glcanvas.requestFocus(); 
	} 
	
	// Acciones que se realizan en cada paso del hilo 
	public synchronized void accion(){
		// La pieza está girando 
		if (rotando && !finPartida) {
			// Continuar girando hasta alcanzar el paso límite 
			if (pasoRotacionActual < pasosRotacion) {
				pasoRotacionActual++;
				// Rotar ángulos uniformes en cada paso 
				piezaCayendo.setRotacion(sentidoRotacion * pasoRotacionActual *
						anguloPaso, ejeRotacion);
			} else {
				// Al terminar el último paso se rota la pieza en su posición recta final 
				piezaCayendo.setRotacion(0f, Pieza.X); 
				piezaCayendo.rotar90(sentidoRotacion, ejeRotacion); 
				rotando = false;
			}
			// Repintar el lugar de la pieza 
			repintar = true;
		} else if (!finPartida) {
			// Descender la pieza en cada paso (lapso) 
			if (lapso%velocidadCaida == 0 || aceleracion) { 
				repintar = true;
				// Mover la pieza, salvo que un movimiento o giro la haya dejado ya sobre la pila 
				if (!tablero.choca(piezaCayendo, abajo)) piezaCayendo.pos[Pieza.Y]--; 
				// Compruebo si la descendió y se colocó (se ha chocado) 
				if (tablero.choca(piezaCayendo, abajo)) {
					// Una pieza más caída 
					piezas++;
					// La pieza se engulle al resto del tablero 
					tablero.engullir(piezaCayendo);
					// The waiting piece becomes the falling one and a fresh piece takes its place
					// in the preview.
					piezaCayendo = piezaSiguiente; 
					piezaSiguiente = piezaSiguiente.nuevaPieza(); 
					// Se lleva la puntuación por pieza cayendo y por cuadrícula acabada 
					sumarPuntos(1+tablero.bajar()*100);
					// Si se ha llegado al final del juego 
					if (tablero.finPartida()) { 
						labelPuntos.setText("Fin Partida, Puntos: " + puntos); 
						finPartida = true;
					} 
				} 
			}
			// The step counter only advances while the piece is not rotating, so falling pauses
			// during a rotation.
			lapso++;
		} 
		// Repintado de la ventana OpenGL 
		if (repintar) { 
			glcanvas.repaint(); repintar = false; 
		} 
	} 
	
	// Bucle del hilo 

	public void run() { 
		while(!finHilo){ 
			try { // Hacer una pausa entre pasos, según los fps  
				// Sleeping 1000/fps ms gives about 16 ms per step at 60 fps. An interrupt ends the
				// thread without running another step.
				Thread.sleep(1000/fps); 
			}catch(InterruptedException e){	return; } 
			accion(); // Completar las acciones del paso 
		} 
	} 
	public void postDisplay(GLDrawable drawable) {} 
	public void preDisplay(GLDrawable drawable) {} 
	
	// Ventana y punto de vista en reajuste 
	public void reshape(GLDrawable drawable, int width, int height) { 
	GLFunc gl = drawable.getGL(); gl.glViewport(0, 0, width, height);
	gl.glMatrixMode(GLEnum.GL_PROJECTION); gl.glLoadIdentity();
	drawable.getGLU().gluPerspective(45.0, (double) width/height, 0.1, 100.0);
	gl.glMatrixMode(GLEnum.GL_MODELVIEW);
	} 
	
	// Definición de las acciones de movimiento y rotación a través del teclado	

	public synchronized void keyPressed(KeyEvent e) { // Movimiento 
		boolean girar = false;
		if (e.getKeyCode() == KeyEvent.VK_LEFT) { 
			piezaCayendo.moverH(izquierda); 
			repintar = true;
		} 
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			piezaCayendo.moverH(derecha); 
			repintar = true;
		}
		if (e.getKeyCode() == KeyEvent.VK_UP) {
			piezaCayendo.moverH(atras); 
			repintar = true;
		} 
		if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			piezaCayendo.moverH(adelante); 
			repintar = true;
		} 
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			aceleracion = true; // Rotación 
		// Rotation keys are ignored while a rotation is still animating.
		if (e.getKeyCode() == KeyEvent.VK_A && !rotando) { 
			ejeRotacion = Pieza.Z; sentidoRotacion = 1; girar = true;
		} 
		if (e.getKeyCode() == KeyEvent.VK_D && !rotando) {
			ejeRotacion = Pieza.Z; sentidoRotacion = -1; girar = true;
		} 
		if (e.getKeyCode() == KeyEvent.VK_W && !rotando) { 
			ejeRotacion = Pieza.X; sentidoRotacion = -1; girar = true;
		} 
		if (e.getKeyCode() == KeyEvent.VK_X && !rotando) { 
			ejeRotacion = Pieza.X; sentidoRotacion = 1; girar = true;
		} 
		if (girar) {
			pasoRotacionActual = 0; 
			// The animation starts only if the piece can turn without colliding; otherwise the key
			// does nothing.
			if(piezaCayendo.puedeRotar(sentidoRotacion, ejeRotacion))
				rotando = true;
			} 
	}
	public void keyTyped(KeyEvent e) {} 
	
	public void keyReleased(KeyEvent e){
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			aceleracion = false;
	} 
	// Acciones del ratón 

	public void mousePressed(MouseEvent e) { 
		// Stores the press point so the first drag delta is measured from it.
		ratonX = e.getX(); ratonY = e.getY(); 
	} 
	
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {} 
	public void mouseExited(MouseEvent e) {} 
	public void mouseClicked(MouseEvent e) {} 
	// Rota el punto de vista al arrastrar el ratón 
	public void mouseDragged(MouseEvent e) { 
		float p; float q; float difX; float difY;
		// Calcula la diferencia de posición del ratón
		difX = e.getX()-ratonX; difY = e.getY()-ratonY; ratonX =
		e.getX(); ratonY = e.getY(); 
		// Calcula los desplazamientos 
		p = (-difX)*(float) Math.PI/200.0f; q = (-difY)*(float) Math.PI/200.0f; 
		anguloY += p*180/(float) Math.PI; anguloX += q*180/(float)
		Math.PI; 
		// Repintar la ventana con el nuevo punto de vista 
		repintar = true; 
	} 
	public void mouseMoved(MouseEvent e) {} 
		
		// Dibuja una cadena de texto en un lugar específico con un tamaño determinado 
		public void drawString(GLFunc gl, String str, float x, float y, float z, float escala) {
			Font f = new Font("timesroman", Font.PLAIN, 12);
			AffineTransform affinetransform = new AffineTransform();
			FontRenderContext frc = new FontRenderContext(affinetransform, false, false); 
			GlyphVector gv = f.createGlyphVector(frc, str);
			Shape s = gv.getOutline(); 
			// Flattening leaves only move, line and close segments, so curves need no case of
			// their own.
			FlatteningPathIterator fpi = new FlatteningPathIterator(s.getPathIterator(affinetransform),0.05); 
			double points[] = new double[6]; 
			while (!fpi.isDone()){
				switch(fpi.currentSegment(points)){ 
				case PathIterator.SEG_MOVETO: 
					gl.glBegin(GLEnum.GL_LINE_STRIP); 
					// Glyph outlines have Y growing downward, so Y is negated. With escala 0.04, a
					// 12-point glyph is about 0.48 units tall.
					gl.glVertex3d(x+points[0]*escala,y-points[1]*escala,z);
					break;
				case PathIterator.SEG_LINETO: 
					gl.glVertex3d(x+points[0]*escala,y-points[1]*escala,z); 
					break;
				case PathIterator.SEG_CLOSE: gl.glEnd(); break; 
				} 
			fpi.next(); 
			} 
		} 
	
	public static void main(String[] args){ 
		Principal principal = new Principal(); 
		principal.validate();
		// The window is square and 80 percent of the screen height. A 1080-pixel screen gives 864
		// by 864.
		Dimension dim = principal.getToolkit().getScreenSize(); dim.height = dim.height*8/10; dim.width = dim.height; 
		principal.setSize(dim);
		principal.setVisible(true); 
	} 
}
