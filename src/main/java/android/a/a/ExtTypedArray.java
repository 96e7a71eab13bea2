/*
 * Subclasses TypedArray so that color, drawable, string and text lookups for attributes that refer
 * to a resource id are answered by the array's Resources for that id, instead of by the inherited
 * lookup. wrap turns an existing array into an instance of this class. Each getter peeks at the
 * raw TypedValue first and falls back to the superclass when the value has no id.
 */
package android.a.a;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.utils.ReflectionFactory;

public class ExtTypedArray extends TypedArray {
	
	@SuppressWarnings("unused")
	private ExtTypedArray() { super(null); }

	/**
	 * Copies the fields of a plain TypedArray into a new ExtTypedArray. Returns the argument
	 * unchanged if it already is one, or if the copy fails.
	 */
	public static final TypedArray wrap(TypedArray typedarray) {
		// An array that is already wrapped is returned as it is, so wrapping twice does nothing
		// more.
		if (!(typedarray instanceof ExtTypedArray)) {
			try {
				TypedArray wrapped = ReflectionFactory.newInstance(ExtTypedArray.class, Object.class);
				ReflectionFactory.copyFields(wrapped, typedarray, TypedArray.class);
				return wrapped;
			} catch (Exception e) {
				// A failure in building or copying is only logged, and the caller gets the
				// original array, so the overrides below do not apply to it.
				DebugLog.warnWithThrowable("ExtTypedArray", "get()", e);
			}
		}
		return typedarray;
	}

	@Override
	public int getColor(int index, int defValue) {
		TypedValue peekVal = this.peekValue(index);
		// Types outside TYPE_FIRST_INT to TYPE_LAST_INT, and values without a resource id, use the
		// default lookup.
		if ((peekVal == null) ||
			(TypedValue.TYPE_FIRST_INT > peekVal.type) ||
			(TypedValue.TYPE_LAST_INT < peekVal.type) ||
			(peekVal.resourceId == 0))
			return super.getColor(index, defValue);
		// Example: a value of an integer color type with a nonzero resourceId is read again from
		// getResources by that id.
		return this.getResources().getColor(peekVal.resourceId);
	}

	@Override
	public Drawable getDrawable(int index) {
		TypedValue peekVal = this.peekValue(index);
		// Unlike getColor, there is no type check here: any value that carries a resource id is
		// loaded as a drawable by that id.
		if ((peekVal == null) ||
			(peekVal.resourceId == 0))
			return super.getDrawable(index);
		return this.getResources().getDrawable(peekVal.resourceId);
	}

	@Override
	public String getString(int index) {
		TypedValue peekVal = this.peekValue(index);
		// Only string-typed values with a nonzero resource id take the Resources path; all others
		// use the inherited lookup.
		if ((peekVal == null) ||
			(TypedValue.TYPE_STRING != peekVal.type) ||
			(peekVal.resourceId == 0))
			return super.getString(index);
		return this.getResources().getString(peekVal.resourceId);
	}

	@Override
	public CharSequence getText(int index) {
		TypedValue peekVal = this.peekValue(index);
		if ((peekVal == null) ||
			(TypedValue.TYPE_STRING != peekVal.type) ||
			(peekVal.resourceId == 0))
			return super.getText(index);
		return this.getResources().getText(peekVal.resourceId);
	}

}
