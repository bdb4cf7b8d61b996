package Tetris;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Para cerrar la ventana 
class CierreVentana extends WindowAdapter { 

	private final Principal principal;
	public CierreVentana(Principal principal) {
		this.principal=principal;
	}
	
	public void windowClosing(WindowEvent e){
		// Decirle al hilo que se pare :)
		principal.finHilo = true;
		try { principal.hilo.join(); }
		catch (InterruptedException ie) {}
		// Exits only after the game thread has stopped.
		System.exit (0);
	} 
}
