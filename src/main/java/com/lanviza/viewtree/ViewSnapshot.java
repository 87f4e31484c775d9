/*
 * A mutable record of one view's properties and on-screen bounds, with a list of child snapshots
 * that lets a whole view tree be stored. Setters fill it in. isVisible and intersects then answer
 * questions from the stored values alone, without going back to a live View. The only getters are
 * for text and children.
 */
package com.lanviza.viewtree;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewSnapshot {

	private String name;
	/**
	 * Starts at 0, which is View.VISIBLE, so a snapshot whose visibility is never set counts as
	 * visible.
	 */
	private int visibility;
	private int x;
	private int y;
	private int width;
	private int height;
	private String contentDescription;
	private int id;
	private float alpha;
	private boolean focusable;
	private boolean enabled;
	private String text;
	/**
	 * getChildren hands out this same list rather than a copy, so a caller that changes it changes
	 * the tree.
	 */
	private final List<ViewSnapshot> children = new ArrayList<ViewSnapshot>();

	public void setName( String name ) { this.name = name; }
	public void setVisibility( int visibility ) { this.visibility = visibility; }
	public void setX( int x ) { this.x = x; }
	public void setY( int y ) { this.y = y; }
	public void setWidth( int width ) { this.width = width; }
	public void setHeight( int height ) { this.height = height; }
	public void setContentDescription( String contentDescription ) { this.contentDescription = contentDescription; }
	public void setId( int id ) { this.id = id; }
	public void setAlpha( float alpha ) { this.alpha = alpha; }
	public void setFocusable( boolean focusable ) { this.focusable = focusable; }
	public void setEnabled( boolean enabled ) { this.enabled = enabled; }
	public String getText() { return text; }
	public void setText( String text ) { this.text = text; }
	public List<ViewSnapshot> getChildren() { return children; }

	public void addChild( ViewSnapshot child ) {
		children.add( child );
	}

	public boolean isVisible() {
		// INVISIBLE and GONE both give false here.
		return visibility == View.VISIBLE;
	}

	public boolean intersects( Rect r ) {
		// The bounds are left x, top y, right x+width and bottom y+height. Rect.intersects needs
		// the areas to overlap strictly, so edges that only touch do not count: a snapshot with
		// x=0 and width=10 does not intersect a rect whose left edge is 10.
		return Rect.intersects( r, new Rect( x, y, x + width, y + height ) );
	}
}
