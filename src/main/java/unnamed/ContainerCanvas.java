/*
 * Hosts a Container on a Canvas. The container is sized to the whole canvas, and the rectangles it
 * reports become partial repaints. Key presses and releases are turned into game actions before
 * they reach the ListView, and show and hide notifications are passed on to the container.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ContainerCanvas extends Canvas implements RectangleListener {

	public PendingRequest rootLayout = null;

	public Container display;

	private ListView input;

	private boolean fullScreen = false;


	public ContainerCanvas( UpdateScheduler display, ListView input ) {
		this.display = display;
		// The container is given the canvas size at construction, at z-order 1, and the canvas
		// registers itself as its rectangle listener.
		display.setBounds( new Rect( 0, 0, getWidth(), getHeight() ) );
		display.setZOrder( 1 );
		this.input = input;
		display.setListener( this );
	}

	public void paint( Graphics g ) {
		input.clear();
		display.paint( g );
	}

	public void onRectangle( Rect rect ) {
		repaint( rect.x, rect.y, rect.width, rect.height );
	}

	public int getGameAction( int keyCode ) {
		int gameAction = super.getGameAction( keyCode );
		// A negative device key with no game action is returned unchanged, so it stays distinct
		// instead of collapsing to 0.
		if ( gameAction == 0 && keyCode < 0 ) {
			return keyCode;
		}
		return gameAction;
	}

	public void setFullScreenMode( boolean full ) {
		if ( !fullScreen )
			applyFullScreen( full );
	}


	public void keyPressed( int keyCode ) {
		// The translated value, not the raw key code, goes both to the ListView and to the
		// superclass handler.
		keyCode = getGameAction( keyCode );
		input.select( keyCode );
		super.keyPressed( keyCode );
	}

	public void keyReleased( int keyCode ) {
		keyCode = getGameAction( keyCode );
		input.focus( keyCode );
		super.keyReleased( keyCode );
	}

	public void hideNotify() {
		display.hide();
		super.hideNotify();
	}

	public void showNotify() {
		display.show();
		super.showNotify();
	}

	private void applyFullScreen( boolean full ) {
		super.setFullScreenMode( full );
		// Full-screen mode changes the canvas size, so the container bounds are recomputed after
		// switching.
		display.setBounds( new Rect( 0, 0, getWidth(), getHeight() ) );
	}
}
