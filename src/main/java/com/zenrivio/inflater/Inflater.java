package com.zenrivio.inflater;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.InflateException;

import com.zenrivio.debug.DebugLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Creates objects from XML by reflection, using their (Context, AttributeSet)
 * constructor, and adds nested items to their enclosing {@link InflateGroup}.
 */
public class Inflater<T,P extends InflateGroup<T>> {
    /**
     * Every Inflatable must declare exactly this constructor; getConstructor matches the parameter
     * types exactly.
     */
    private static final Class<?> [] CONSTRUCTOR_SIGNATURE = new Class [] {
        Context.class, AttributeSet.class };

    private final Context context;
    /**
     * Keyed by tag name as written, not by resolved class name.
     */
    private final HashMap<String, Constructor<?>> constructorCache =
        new HashMap<String, Constructor<?>>();
    
    private ViewFactory<T> itemCreator;
    private String defaultPackage;

    {
    	try {
			// Presets the "group" tag to InflatableGroup, so it needs no class lookup and never
			// gets the default package.
			constructorCache.put( "group", InflatableGroup.class.getConstructor( CONSTRUCTOR_SIGNATURE ));
		} catch ( Exception e ) {
		}
    }
 
    public Inflater(final Context ctxt) {
        this( ctxt, null, null );
    }

    public Inflater(final Context ctxt, final ViewFactory<T> itemCreator ) {
        this( ctxt, null, itemCreator );
    }
    
    public Inflater(final Context ctxt, final String defpkg, final ViewFactory<T> itemCreator ) {
        this.context = ctxt;
        this.defaultPackage = defpkg;
        this.itemCreator = itemCreator;
    }
    
    private final T instantiateItem(
        final String name, final String defPackage, final AttributeSet attrs )
        throws Exception {
        
        Constructor<?> ic = constructorCache.get(name);
        
        // Look up the constructor on first use and cache it.
        if( ic == null ) {
            // The package is prepended with no separator, so defPackage must end with a dot.
            // Example: "com.x." + "Foo" gives "com.x.Foo".
            ic = context.getClassLoader().loadClass(
                defPackage != null ? (defPackage + name) : name
            ).getConstructor(CONSTRUCTOR_SIGNATURE);
            constructorCache.put(name, ic);
        }

        // Unchecked cast: a class of another type is not rejected here, only where the result is
        // used.
        @SuppressWarnings("unchecked")
        final T o = (T)ic.newInstance(context, attrs);

        return o;
    }

    /**
     * Returns the {@link Context} passed to the constructor
     *
     * @return The {@link Context} used for loading resource values.
     */
    public Context getContext( ) { return context; }

    public T inflate( int resId, P root, boolean attachToRoot, String ... tags ) throws Exception {
        final XmlResourceParser parser = getContext().getResources().getXml( resId );
        try {
            return inflateFromParser( parser, root, attachToRoot, tags );
        } finally {
            // The parser is closed even when inflation throws.
            parser.close();
        }
    }

    protected T createItemFromParser( final XmlPullParser parser, AttributeSet attrs ) throws Exception {
    	// Creates the item for the current start tag, then consumes its whole subtree, leaving the
    	// parser on that element's end tag.
    	final T ret = createItemFromTag( parser, parser.getName(), attrs );
        parseChildren( parser, ret, attrs );

        return ret;
    }
    
    /**
     * Inflate a layout from the parser's current tree into the root
     *
     * @param parser        The parser to pull data from
     * @param root          The group receiving the created item, may be null
     * @param attachToRoot  Whether the children are parsed directly into the root
     * @param tags          Optional path of tag names leading to the element to inflate
     * @return              The root, or the created item when there is no root
     * @throws Exception    If an item cannot be created or the XML cannot be read
     */
    @SuppressWarnings("unchecked")
    public T inflateFromParser(
            final XmlPullParser parser, P root,
            final boolean attachToRoot, final String ...tags )
            throws Exception {
        Object ret = root;
        
        // Nesting level in terms of desired parent.
        int level = 1;
        String name;
        // Finds the element named by the tags path. At each level only a start tag whose name
        // equals tags[level - 1] is entered; deeper tags are skipped by depth. With no tags, the
        // document's root element is taken.
        for( ;; ) {
            final int type = parser.next( );
            // If the path never matches, root comes back unchanged, possibly null, and nothing is
            // created.
            if( XmlPullParser.END_DOCUMENT == type ) {
                return (T)ret;
            }
            if( XmlPullParser.START_TAG != type ) {
                continue;
            }

            final int depth = parser.getDepth();
            if( depth > level ) {
                continue;
            }
            if( depth < level ) {
                level = depth;
            }

            name = parser.getName();
            if( tags.length != 0 && !name.equals( tags[level - 1] )) {
                continue;
            }

            level++;
            if( level > tags.length ) {
                break;
            }
        }

        // Attributes of the matched element; the same set is passed down to parseChildren.
        final AttributeSet attrs = Xml.asAttributeSet( parser );
        // Create this item and add it to the group, then parse its children.
        if( !attachToRoot && !"merge".equals( name )) {
            final T t = createItemFromTag( parser, name, attrs );

            if( root != null ) {
                root.addItem2( t );
            } else {
                // Without a root, the new item itself is returned and receives the children.
                ret = t;
            }
            parseChildren( parser, t, attrs );
            return (T)ret;
        } else if( root == null ) {
            // With attachToRoot or a <merge> tag, no item is created and the children go straight
            // into root, so a root is required.
            throw new InflateException( "<merge /> can be used only with a valid root" );
        }

        parseChildren( parser, (T)ret, attrs );
        return (T)ret;
    }
    
    
    /**
     * Creates an item for the given tag name, first through the item creator
     * and otherwise by reflection. Names without a dot are resolved against
     * the default package.
     *
     * @param   name            The name of the item to instantiate
     * @param   attrs           The attributes to be instantiated with.
     * @return                  The newly created item.
     * @throws Exception        If the item cannot be created.
     */
    protected final T createItemFromTag(
    	final XmlPullParser parser, 
        final String name,
        AttributeSet attrs )
        throws Exception {
    	try {
	    	Object item = null;
	    	
            // Először a factory-val próbálkozunk.
            if( itemCreator != null ) {
                item = itemCreator.createItem( name, context, attrs );
            }
	        
            // Reflection is used when there is no factory or the factory returns null.
            if( item == null ) {
		        // Dotted names are taken as fully qualified; only bare names get the default
		        // package.
		        if( -1 == name.indexOf('.')) {
		            item = instantiateItem( name, defaultPackage, attrs );
		        } else {
		            item = instantiateItem( name, null, attrs );
		        }
	        }
	        
	        return (T)item;
        } catch ( Exception e ) {
            // Any failure is logged as a warning and rethrown unchanged.
            if( DebugLog.isLoggable( "Inflater", Log.WARN )) {
                DebugLog.warnWithThrowable( "Inflater", "createItemFromTag(" + name + ')', e );
            }
        	throw e;
        }
    }
    
    /**
     * Sets the factory consulted before reflective instantiation.
     *
     * @param vf The factory, may be null
     */
    
    public void setItemCreator(ViewFactory<T> vf) {
    	// Affects only items created after this call; null turns the factory off.
    	itemCreator = vf;
    }

    /**
     * Parses the children of the current element into the given item and then
     * finishes it.
     *
     * @param parser        The parser to pull data from
     * @param cmp           The item receiving the children
     * @param attrs         Attributes for this tag.
     * @throws Exception    If a child cannot be created or the XML cannot be read
     */
    protected final void parseChildren(
        final XmlPullParser parser, final T cmp, AttributeSet attrs )
        throws Exception {
        
        // Read until the end tag of the element at the entry depth.
        final int depth = parser.getDepth();
        int type;
        for( ;; ) {
            type = parser.next( );
            if( XmlPullParser.END_DOCUMENT == type ||
                (XmlPullParser.END_TAG == type && parser.getDepth() <= depth )) {
                break;
            }

            if( XmlPullParser.START_TAG == type ) {
                // An item that has child tags must be an InflateGroup, or this cast throws
                // ClassCastException.
                @SuppressWarnings("unchecked")
                InflateGroup<T> parent = (InflateGroup<T>)cmp;

                // createItemFromParser consumes each child's whole subtree, so this loop only ever
                // sees direct children.
                parent.addItem2( createItemFromParser( parser, attrs ));
            }
        }
        
        // finish runs once after the last child, also for groups with no children.
        if( cmp instanceof InflateGroup ) {
            ((InflateGroup<?>)cmp).finish();
        }
    }
    
}
