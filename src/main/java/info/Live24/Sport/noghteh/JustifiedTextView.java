/*
 * Draws justified, right-to-left text. lines() breaks the text into lines of words for a given
 * width, onMeasure counts those lines to get the height, and onDraw breaks the text again for the
 * actual width and draws each word leftward from the right edge. The text is read once from the
 * layout's android:text and never changes. The setters change the paint or the spacing, then ask
 * for a new layout or a redraw.
 */
package info.Live24.Sport.noghteh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the android:text of its layout justified: every line but a paragraph's last is stretched
 * to the full width, and the last lines stand at the set alignment.
 */
public class JustifiedTextView extends View {
	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final String text;
	/**
	 * Pixels added to the font spacing between baselines.
	 */
	private int lineSpacing = 0;
	private Paint.Align align = Paint.Align.RIGHT;

	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		CharSequence t = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text })
				.getText(0);
		// A layout without android:text gives "", which still measures as one empty line:
		// splitting it gives one empty paragraph with one empty word.
		text = t == null ? "" : t.toString();
		paint.setColor(0xFF000000);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	public void setTextSize(int unit, float size) {
		// Converts the size to pixels with the display metrics. For example, 16 sp at a scaled
		// density of 2 becomes 32 px.
		paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
		requestLayout();
	}

	public void setLineSpacing(int spacing) {
		lineSpacing = spacing;
		requestLayout();
	}

	public void setAlignment(Paint.Align align) {
		this.align = align;
		// The alignment only moves a paragraph's last line and never changes the line count, so a
		// redraw is enough.
		invalidate();
	}

	public void setTypeFace(Typeface typeface) {
		paint.setTypeface(typeface);
		requestLayout();
	}

	/** Each line as its words; a null entry ends a paragraph. */
	private List<String[]> lines(int width) {
		List<String[]> lines = new ArrayList<String[]>();
		for (String paragraph : text.split("\n")) {
			List<String> line = new ArrayList<String>();
			// Trimming first avoids an empty leading word, because "  a".split("\\s+") would give
			// "" and "a".
			for (String word : paragraph.trim().split("\\s+")) {
				line.add(word);
				// A word stays on the line while the joined line fits. The check needs two words,
				// so a single word wider than the width still gets a line of its own.
				if (line.size() > 1 && paint.measureText(join(line)) > width) {
					line.remove(line.size() - 1);
					lines.add(line.toArray(new String[0]));
					line.clear();
					line.add(word);
				}
			}
			lines.add(line.toArray(new String[0]));
			// The null after each paragraph marks the line before it as a last line, which onDraw
			// leaves unstretched.
			lines.add(null);
		}
		return lines;
	}

	private static String join(List<String> words) {
		StringBuilder sb = new StringBuilder();
		for (String w : words)
			sb.append(sb.length() == 0 ? "" : " ").append(w);
		return sb.toString();
	}

	private float lineHeight() {
		return paint.getFontSpacing() + lineSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = 0;
		for (String[] line : lines(width - getPaddingLeft() - getPaddingRight()))
			if (line != null)
				count++;
		// Only word lines count. For example, paragraphs of three lines and one line give 4 ×
		// lineHeight plus the top and bottom padding.
		int height = (int) (count * lineHeight()) + getPaddingTop() + getPaddingBottom();
		// resolveSize takes the parent's size under EXACTLY, and under AT_MOST it keeps this
		// height unless it is larger than the limit.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// ascent is negative, so the first baseline sits one ascent below the top padding and the
		// tallest glyphs touch it.
		float y = getPaddingTop() - paint.ascent();
		List<String[]> lines = lines(width);
		for (int i = 0; i < lines.size(); i++) {
			String[] words = lines.get(i);
			if (words == null)
				continue;
			// i + 1 always exists for a word line, because lines() follows every paragraph's last
			// line with a null.
			boolean last = lines.get(i + 1) == null;
			float used = 0;
			for (String w : words)
				used += paint.measureText(w);
			float gap = paint.measureText(" ");
			if (!last && words.length > 1)
				gap = (width - used) / (words.length - 1);
			float lineWidth = used + gap * (words.length - 1);
			// Persian text runs from the right: the first word stands at the right edge.
			float x = getPaddingLeft() + width;
			if (last && align == Paint.Align.LEFT)
				x = getPaddingLeft() + lineWidth;
			else if (last && align == Paint.Align.CENTER)
				x = getPaddingLeft() + (width + lineWidth) / 2;
			for (String w : words) {
				// Subtracting the word's width first makes x its left edge, so each word ends
				// where the previous gap began.
				x -= paint.measureText(w);
				canvas.drawText(w, x, y, paint);
				x -= gap;
			}
			y += lineHeight();
		}
	}
}
