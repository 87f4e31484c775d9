/*
 * Walks an Android view hierarchy depth-first to build indented debug dumps, short summaries of
 * shown views, lists of views matched by class, class-name prefix or id, and point hit tests.
 * snapshotViews turns the hierarchy into a tree of ViewSnapshot nodes, using a ViewMaskFilter both
 * to drop child subtrees and to hide text. It keeps only nodes that the snapshot reports as
 * visible and intersecting the screen rectangle. All methods are static; the only shared state is
 * the id counter behind nextViewId.
 */
package com.lanviza.viewtree;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.InputType;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanviza.privacy.masking.ViewMaskFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewTreeUtils {

	/**
	 * Starts at 1, so the first id handed out on older API levels is 1.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger( 1 );

	/**
	 * Emits one line for this view, then recurses with indent + 4, so a child of the root is
	 * indented 4 spaces and a grandchild 8. Each line reads: class, #id, type tags, "(x,y WxH)",
	 * property flags, and for a WebView its URL.
	 */
	private static String describeViewNode( View view, int indent ) {
		StringBuilder sb = new StringBuilder( 32 );

		while ( sb.length() < indent )
			sb.append( ' ' );

		sb.append( view.getClass().toString() );
		sb.append( " #" );
		sb.append( view.getId() );
		sb.append( ' ' );

		int[] loc = new int[2];
		view.getLocationOnScreen( loc );

		// Flags are gathered apart from sb so that they print after the geometry, even though they
		// are computed before the type tags are appended.
		String properties = "";

		if ( view instanceof TextView ) {
			TextView tv = (TextView) view;
			properties += " TextView.text='" + tv.getText() + "'";
		}

		if ( view.willNotCacheDrawing() )
			properties += " willNotCacheDrawing";

		if ( view.willNotDraw() )
			properties += " willNotDraw";

		if ( view.getVisibility() != View.VISIBLE )
			properties += " visibility=" + view.getVisibility();

		if ( !view.isShown() )
			properties += " !isShown";

		if ( view instanceof android.opengl.GLSurfaceView ) {
			sb.append( " GLSurfaceView" );
		}

		if ( view instanceof SurfaceView ) {
			sb.append( " SurfaceView" );

			if ( view.getClass().getName().startsWith( "maps." ) ) {
				sb.append( " GoogleMaps" );
			}
		}

		// TextureView class checks are gated to API 14 and above, where TextureView exists.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
			if ( view instanceof TextureView ) {
				sb.append( " TextureView" );
			}
		}

		// A view at screen (10,20) measured 100x50 yields " (10,20 100x50)" followed by any flags.
		sb.append( " (" + loc[0] + "," + loc[1] + " " + view.getMeasuredWidth() + "x" + view.getMeasuredHeight() + ")" + properties );

		if ( view instanceof WebView ) {
			WebView webView = (WebView) view;

			sb.append( " url: " );
			sb.append( webView.getUrl() );
		}

		sb.append( "\n" );

		if ( view instanceof ViewGroup ) {
			ViewGroup vg = (ViewGroup) view;

			for ( int i = 0; i < vg.getChildCount(); ++i ) {
				sb.append( describeViewNode( vg.getChildAt( i ), indent + 4 ) );
			}
		}

		return sb.toString();
	}

	public static String describeViewTree( View view ) {
		return describeViewNode( view, 0 );
	}

	/**
	 * struct viewSummary = [class, [child class name or child tree description]]
	 * 
	 * @return visible view summary
	 */
	public static List visibleViewSummary( View view ) {
		// An unshown view gives an empty list. A shown leaf gives [className]. A shown ViewGroup
		// gives [className, children], where each shown child group is a full describeViewTree
		// string, which also lists its unshown descendants, and each shown leaf child is just its
		// class name.
		List result = new ArrayList();

		if ( !view.isShown() )
			return result;

		result.add( view.getClass().getName() );

		if ( view instanceof ViewGroup ) {
			ViewGroup vg = (ViewGroup) view;
			List children = new ArrayList();

			for ( int i = 0; i < vg.getChildCount(); ++i ) {
				View child = vg.getChildAt( i );

				if ( child.isShown() ) {
					if ( child instanceof ViewGroup ) {
						children.add( describeViewTree( child ) );
					} else {
						children.add( child.getClass().getName() );
					}
				}
			}

			result.add( children );
		}

		return result;
	}

	/**
	 * Pre-order walk into one shared list, so each parent comes before its descendants; the same
	 * list is returned.
	 */
	private static List collectByClass( View view, Class clazz, List result ) {
		if ( clazz.isInstance( view ) ) {
			result.add( view );
		}

		if ( view instanceof ViewGroup ) {
			ViewGroup vg = (ViewGroup) view;

			final int n = vg.getChildCount();

			for ( int i = 0; i < n; ++i ) {
				View child = vg.getChildAt( i );
				collectByClass( child, clazz, result );
			}
		}

		return result;
	}

	public static List findViewsByClass( View view, Class clazz ) {
		return collectByClass( view, clazz, new ArrayList() );
	}

	private static List collectByClassName( View view, String className, List result ) {
		// Prefix match on the fully qualified name, so a package prefix such as "android.widget."
		// matches every class in that package.
		if ( view.getClass().getName().startsWith( className ) ) {
			result.add( view );
		}

		if ( view instanceof ViewGroup ) {
			ViewGroup vg = (ViewGroup) view;

			final int n = vg.getChildCount();

			for ( int i = 0; i < n; ++i ) {
				View child = vg.getChildAt( i );
				collectByClassName( child, className, result );
			}
		}

		return result;
	}

	public static List findViewsByClassName( View view, String className ) {
		return collectByClassName( view, className, new ArrayList() );
	}

	public static int indexInParent( View view ) {
		// The parent must be a ViewGroup; a detached view or a non-ViewGroup parent throws here. A
		// view not found also yields 0, which cannot be told apart from index 0.
		ViewGroup parent = (ViewGroup) view.getParent();

		final int n = parent.getChildCount();
		for ( int i = 0; i < n; ++i ) {
			if ( parent.getChildAt( i ) == view )
				return i;
		}

		return 0;
	}

	public static boolean containsView( View parent, View child ) {

		// Identity comparison, checked depth-first through the whole subtree.
		if ( parent == child )
			return true;

		if ( parent instanceof ViewGroup ) {
			ViewGroup vg = (ViewGroup) parent;

			final int n = vg.getChildCount();

			for ( int i = 0; i < n; ++i ) {
				if ( containsView( vg.getChildAt( i ), child ) )
					return true;
			}
		}

		return false;
	}

	public static View findRootView( View view ) {
		View ret = view;

		// Follows getRootView until it returns null or the view itself.
		while ( ret.getRootView() != null && ret != ret.getRootView() ) {
			ret = ret.getRootView();
		}

		return ret;
	}

	public static List findViewsById( View parent, int id ) {
		return collectById( parent, id, new ArrayList() );
	}

	private static List collectById( View parent, int id, List result ) {
		// Matches the parent itself as well as its descendants; searching for View.NO_ID matches
		// every view that has no id set.
		if ( parent.getId() == id ) {
			result.add( parent );
		}

		if ( parent instanceof ViewGroup ) {
			ViewGroup vg = (ViewGroup) parent;

			for ( int i = 0; i < vg.getChildCount(); ++i ) {
				collectById( vg.getChildAt( i ), id, result );
			}
		}

		return result;
	}

	/**
	 * @param views
	 *        - root views to snapshot
	 * @param maskFilter
	 *        - decides which views are masked
	 * @param width
	 * @param height
	 * @return snapshot of the on-screen view hierarchy
	 */
	public static ViewSnapshot snapshotViews( List views, ViewMaskFilter maskFilter, int width, int height ) {
		// The screen rectangle against which every node is tested by isOnScreen.
		Rect r = new Rect( 0, 0, width, height );

		ViewSnapshot viewSnapshot = new ViewSnapshot();
		viewSnapshot.setName( "app" );
		viewSnapshot.setWidth( width );
		viewSnapshot.setHeight( height );

		for ( View view : (List<View>) views ) {
			try {
				// Each root is snapshotted on its own; an exception thrown while snapshotting one
				// root leaves out only that root.
				ViewSnapshot curView = snapshotView( view, maskFilter, r );
				if ( isOnScreen( curView, r ) ) {
					viewSnapshot.addChild( curView );
				}
			} catch ( Exception e ) {
			}
		}

		return viewSnapshot;
	}

	/**
	 * Records geometry and attributes for this view, then recurses. Only children pass through the
	 * filter's exclusion check, so the view passed in is always snapshotted even when the filter
	 * would mask it; for a TextView the filter only hides its text.
	 */
	private static ViewSnapshot snapshotView( View view, ViewMaskFilter maskFilter, Rect r ) {

		ViewSnapshot viewSnapshot = new ViewSnapshot();
		viewSnapshot.setName( view.getClass().toString() );
		viewSnapshot.setVisibility( view.getVisibility() );

		int[] loc = new int[2];
		view.getLocationOnScreen( loc );

		viewSnapshot.setX( loc[0] );
		viewSnapshot.setY( loc[1] );
		viewSnapshot.setWidth( view.getMeasuredWidth() );
		viewSnapshot.setHeight( view.getMeasuredHeight() );
		viewSnapshot.setContentDescription( view.getContentDescription() == null ? "" : view.getContentDescription().toString() );
		viewSnapshot.setId( view.getId() );
		
        // Below API 14 the alpha is stored as 1 rather than read from the view.
        viewSnapshot.setAlpha( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 1 : view.getAlpha() );
        viewSnapshot.setFocusable( view.isFocusable() );
        viewSnapshot.setEnabled( view.isEnabled() );

		if ( view instanceof TextView ) {
			TextView tv = (TextView) view;

			// A TextView is shown as five asterisks when the filter asks, or when its input type
			// carries both the text class and the password variation bits, or both the number
			// class and the number password variation bits; any other text is copied, with null
			// stored as "".
			if ( maskFilter.shouldMask( view ) || ( tv.getInputType() & ( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD ) ) == ( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD )
					|| ( tv.getInputType() & ( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD ) ) == ( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD ) )
				viewSnapshot.setText( "*****" );
			else
				viewSnapshot.setText( tv.getText() == null ? "" : tv.getText().toString() );

		}

		if ( view instanceof ViewGroup ) {
			ViewGroup vg = (ViewGroup) view;

			for ( int i = 0; i < vg.getChildCount(); ++i ) {
				View child = vg.getChildAt( i );
				// A child the filter masks is left out together with its whole subtree. A kept
				// child is still dropped if its snapshot is not visible or does not meet r.
				if ( !maskFilter.shouldMask( child ) ) {
					ViewSnapshot childView = snapshotView( child, maskFilter, r );
					if ( isOnScreen( childView, r ) ) {
						viewSnapshot.addChild( childView );
					}
				}
			}
		}

		return viewSnapshot;
	}

	private static boolean isOnScreen( ViewSnapshot snapshot, Rect r ) {
		// Visibility and intersection are both decided by ViewSnapshot from the values recorded in
		// snapshotView.
		if ( !snapshot.isVisible() )
			return false;

		if ( !snapshot.intersects( r ) )
			return false;

		return true;
	}

	private static boolean containsPoint( View view, int x, int y ) {
		int[] loc = new int[2];
		view.getLocationOnScreen( loc );

		// first check left-top
		if ( x < loc[0] || y < loc[1] )
			return false;

		int w = view.getMeasuredWidth();
		int h = view.getMeasuredHeight();

		// then check right-bottom
		if ( x >= loc[0] + w || y >= loc[1] + h )
			return false;

		return true;
	}

	/**
	 * Returns null when the point lies outside view. Otherwise it descends into the first child in
	 * index order that contains the point, whatever its visibility or drawing order, and returns
	 * the deepest such view.
	 */
	public static View findViewAt( View view, int x, int y ) {
		if ( !containsPoint( view, x, y ) ) {
			return null;
		}

		if ( view instanceof ViewGroup ) {
			ViewGroup vg = (ViewGroup) view;

			for ( int i = 0; i < vg.getChildCount(); ++i ) {
				final View child = vg.getChildAt( i );

				if ( containsPoint( child, x, y ) ) {
					return findViewAt( child, x, y );
				}
			}
		}

		return view;
	}

	/**
	 * Prefers a TextView's text and falls back to the content description; an empty value counts
	 * as absent, and a null view or no usable text gives null.
	 */
	public static String getViewText( View view ) {
		CharSequence ret = null;

		if ( view != null ) {
			if ( view instanceof TextView ) {
				TextView textView = (TextView) view;
				ret = textView.getText();

				if ( ret != null && ret.length() == 0 ) {
					ret = null;
				}
			}

			// try content description
			if ( null == ret ) {
				ret = view.getContentDescription();

				if ( ret != null && ret.length() == 0 ) {
					ret = null;
				}
			}
		}

		return ret == null ? null : ret.toString();
	}

	// Before API 17, ids come from a local counter that wraps around above 0x00FFFFFF
	public static int nextViewId() {
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
			for ( ;; ) {
				final int result = idCounter.get();

				// Wraps from 0x00FFFFFF back to 1, so ids run 1, 2, up to 0x00FFFFFF, then 1
				// again.
				int newValue = result + 1;
				if ( newValue > 0x00FFFFFF ) {
					newValue = 1;
				}

				// Compare-and-set retries the loop if another thread changed the counter between
				// the read and the write. It returns the value read before the increment, so
				// concurrent callers never get the same id within one cycle.
				if ( idCounter.compareAndSet( result, newValue ) ) {
					return result;
				}
			}
		} else {
			return View.generateViewId();
		}
	}

}
