/*
 * Shows the lines of a LogBuffer, found in ProcessWatchdog's shared map under key, as a scrolling
 * text panel. Each wrapped text row is drawn once into a ring of row-sized ALPHA_8 bitmaps and
 * paired with a paint picked from the line's first letter, so a frame only blits bitmaps. Positive
 * speed reads newer lines forward from scanPos up to the write index and appends rows; negative
 * speed reads older lines backwards and prepends them. scrollOffset, in rows, picks the slots
 * shown, and scroll sets a per-frame speed.
 */
package com.Tordaria.SystemStatsLive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ScrollingTextView extends GridOverlay {
    /**
     * Scratch objects shared by every instance: rects, drawing canvas, text paint, wrap offsets
     * and the character copy of the current line.
     */
    private static final Rect srcRect = new Rect();
    private static final Rect dstRect = new Rect();
    private static final Canvas drawCanvas = new Canvas();
    /**
     * Must be assigned before the first draw, which sets its style and strokes the border with it;
     * also the paint for lines with no known level letter.
     */
    static TintPaint defaultPaint;
    private static final Paint textPaint = new Paint();
    private static int[] breakOffsets = new int[256];
    private static char[] charBuf = new char[4096];
    /**
     * Ring of row bitmaps; row r lives in slot r mod length, taken as a positive modulo because
     * row numbers go negative when prepending.
     */
    private Bitmap[] bitmaps;
    private int lineHeight = 12;
    private boolean atEnd = false;
    /**
     * Row counter at the edge being filled: forward filling writes at topLine and increments it,
     * backward filling writes at topLine and decrements it.
     */
    private int topLine = 0;
    /**
     * LogBuffer position of the next line to read, kept in range by ANDing with mask.
     */
    private int scanPos = 0;
    private int appendedLines = 0;
    private int prependedLines = 0;
    private boolean prepending = false;
    /**
     * Scroll position in rows; its integer part picks the bottom ring slot and its fraction the
     * partial rows at each edge.
     */
    private float scrollOffset = 0.0F;
    /**
     * Pixels per frame; positive moves toward newer lines, negative toward older ones.
     */
    float speed = 0.0F;
    /**
     * True while following new output; cleared when scrolling backwards and set again when the
     * ring is reallocated.
     */
    boolean running = true;
    String key;

    public ScrollingTextView(final float width, final float height, final float screenX, final float screenY, final String key) {
        this.width = width;
        this.height = height;
        this.x = screenX;
        this.y = screenY;
        this.key = key;
        ScrollingTextView.textPaint.setColor(Color.WHITE);
        ScrollingTextView.textPaint.setAntiAlias(true);
    }

    /**
     * Recomputes bounds from the fractional rectangle each call, strokes the border, then draws
     * the rows; returns true when another frame is wanted to continue scrolling.
     */
    public final boolean draw(final Canvas canvas, final boolean buffer) {
        this.canvasWidth = canvas.getWidth();
        this.canvasHeight = canvas.getHeight();
        this.bounds.set((int) (this.x * this.canvasWidth), (int) (this.y * this.canvasHeight), (int) ((this.x + this.width) * this.canvasWidth), (int) ((this.y + this.height) * this.canvasHeight));
        ScrollingTextView.defaultPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.bounds, ScrollingTextView.defaultPaint);
        return this.drawLines(canvas, buffer);
    }

    /**
     * Synchronized with reset, so the ring is not dropped mid-frame; does nothing and returns
     * false when no LogBuffer is stored under key.
     */
    private synchronized boolean drawLines(final Canvas canvas, final boolean buffer) {
        LogBuffer logBuf = (LogBuffer) ProcessWatchdog.getSharedMap().get(this.key);
        if (logBuf != null) {

            // SETUP
            ScrollingTextView.textPaint.setTypeface(Screen.fontTypeface);
            ScrollingTextView.textPaint.setTextSize(Screen.fontSize);
            this.lineHeight = (int) ScrollingTextView.textPaint.getFontSpacing();
            // Visible rows, possibly fractional; e.g. canvasHeight 1000, height 0.5 and lineHeight
            // 20 give 25, and the ring gets 25 + 8 = 33 slots.
            float linesPerScreen = (this.canvasHeight * this.height) / this.lineHeight;
            if (this.bitmaps == null) {
                this.allocBitmaps((int) (linesPerScreen + 8.0F), this.lineHeight, Math.round(this.width * this.canvasWidth));
            } else {
                final int target = (int) (linesPerScreen + 8.0F);
                // The ring is reallocated, which also restarts reading at position 0, when the
                // slot count changes or the first bitmap no longer matches the row height or panel
                // width.
                if (this.bitmaps.length == target) {
                    Bitmap temp = this.bitmaps[0];
                    if (temp != null && (temp.getHeight() != this.lineHeight || temp.getWidth() != Math.round(this.width * this.canvasWidth))) {
                        this.allocBitmaps(target, this.lineHeight, Math.round(this.width * this.canvasWidth));
                    }
                } else {
                    this.allocBitmaps(target, this.lineHeight, Math.round(this.width * this.canvasWidth));
                }
            }

            // If scrolling backwards
            if (this.speed < 0.0F) {
                // Do it
                TintPaint curPaint = ScrollingTextView.defaultPaint;
                char[] current = ScrollingTextView.charBuf;
                int[] offsets = ScrollingTextView.breakOffsets;
                final int recentPos = logBuf.getWriteIndex();
                linesPerScreen = this.canvasHeight * this.height / this.lineHeight;
                this.prependedLines = 0;
                int bufLen = 0;
                // Keeps prepending while scrollOffset - linesPerScreen is below topLine + 2,
                // meaning the view's top is close to the oldest rendered row, until the backward
                // scan reaches the write index.
                while (scrollOffset - linesPerScreen < topLine + 2 && !this.atEnd) {
                    ++this.prependedLines;
                    // Empty lines are skipped; each step moves scanPos back one entry, wrapping
                    // through mask, and reaching recentPos sets atEnd.
                    while (bufLen == 0 && !this.atEnd) {
                        this.scanPos--;
                        this.scanPos &= logBuf.mask;
                        if (this.scanPos == recentPos) {
                            this.atEnd = true;
                        }

                        String line = logBuf.getLine(this.scanPos);
                        bufLen = line.length();
                        // getChars copies into the shared char buffer so breakText and drawText
                        // can work on a char range.
                        line.getChars(0, bufLen, current, 0);
                        // The first letter picks the row paint: D, E, I, V and W select the debug,
                        // error, info, verbose and warn paints, anything else defaultPaint.
                        if (bufLen > 0) switch (current[0]) {
                            case 'D':
                                curPaint = ScrollingTextView.debugPaint;
                                break;
                            case 'E':
                                curPaint = ScrollingTextView.errorPaint;
                                break;
                            case 'I':
                                curPaint = ScrollingTextView.infoPaint;
                                break;
                            case 'V':
                                curPaint = ScrollingTextView.verbosePaint;
                                break;
                            case 'W':
                                curPaint = ScrollingTextView.warnPaint;
                                break;
                            default:
                                curPaint = ScrollingTextView.defaultPaint;
                                break;
                        }
                    }
                    // A line read as the scan reached recentPos is not rendered.
                    if (!this.atEnd) {
                        // offsets[1..numRows] hold the end of each wrapped row; offsets[0] stays 0
                        int numRows = 0;
                        int start = 0;
                        // breakText returns how many chars fit the panel width, so each offsets
                        // entry ends one row; e.g. a 100-char line fitting 40 per row gives
                        // offsets 0, 40, 80, 100 and numRows 3.
                        while (bufLen != start) {
                            ++numRows;
                            offsets[numRows] = start + ScrollingTextView.textPaint.breakText(current, start, bufLen - start, this.canvasWidth * this.width, null);
                            start = offsets[numRows];
                        }
                        // Rows are rendered last first because each one lands one row above the
                        // previous.
                        for (int i = numRows - 1; i >= 0; --i) {
                            // Positive modulo: topLine -3 with 33 slots gives slot 30.
                            int resourcePos = (this.topLine % this.bitmaps.length + this.bitmaps.length) % this.bitmaps.length;
                            Bitmap bitmap = this.bitmaps[resourcePos];
                            // eraseColor(0) clears the slot's previous row; the text is then drawn
                            // with its baseline three quarters down the row.
                            bitmap.eraseColor(0);
                            drawCanvas.setBitmap(bitmap);
                            final int len = offsets[i + 1] - offsets[i];
                            try {
                                drawCanvas.drawText(current, offsets[i], len, 0, this.lineHeight * 0.75F, ScrollingTextView.textPaint);
                            } catch (IndexOutOfBoundsException e) {
                                // ignore
                            }
                            // ALPHA_8 bitmaps hold only coverage, so the row's colour comes from
                            // this stored paint when it is blitted.
                            this.bitmapPaints[resourcePos] = curPaint;

                            --this.topLine;
                        }
                        bufLen = 0;
                    }
                }
                // Scrolling back stops following new output; prepending records that the last move
                // was backwards.
                this.running = false;
                this.prepending = true;
                // If at the top of the list, move partial line
                if (this.atEnd) {
                    // At the oldest line the offset is pinned so the view's top, scrollOffset -
                    // linesPerScreen, sits at topLine + 1.
                    this.scrollOffset = this.topLine + 2 - 1.0F + linesPerScreen;
                }
                // Done
            } else if (this.speed > 0.0F) {
                if (this.prepending) {
                    this.prepending = false;
                }

                // Do it
                TintPaint curPaint = ScrollingTextView.defaultPaint;
                char[] current = ScrollingTextView.charBuf;
                int[] offsets = ScrollingTextView.breakOffsets;
                final int recentPos = logBuf.getWriteIndex();
                // Coming forward after reaching the oldest line, the scan restarts ten entries
                // past the write index.
                if (this.atEnd && this.scanPos != recentPos) {
                    this.scanPos = recentPos + 10;
                }
                this.atEnd = false;
                // Appends whole source lines while scrollOffset is past topLine and unread lines
                // remain; appendedLines counts them.
                for (this.appendedLines = 0; this.scrollOffset > this.topLine && this.scanPos != recentPos; ++this.appendedLines) {
                    int bufLen = 0;
                    // Reads forward, skipping empty lines; scanPos advances and wraps after every
                    // read.
                    while (bufLen == 0 && this.scanPos != recentPos) {
                        String line = logBuf.getLine(this.scanPos);
                        bufLen = line.length();
                        line.getChars(0, bufLen, current, 0);
                        if (bufLen > 0) {
                            switch (current[0]) {
                                case 'D':
                                    curPaint = ScrollingTextView.debugPaint;
                                    break;
                                case 'E':
                                    curPaint = ScrollingTextView.errorPaint;
                                    break;
                                case 'I':
                                    curPaint = ScrollingTextView.infoPaint;
                                    break;
                                case 'V':
                                    curPaint = ScrollingTextView.verbosePaint;
                                    break;
                                case 'W':
                                    curPaint = ScrollingTextView.warnPaint;
                                    break;
                                default:
                                    curPaint = ScrollingTextView.defaultPaint;
                                    break;
                            }
                        }

                        ++this.scanPos;
                        this.scanPos &= logBuf.mask;
                    }
                    int numRows = 0;
                    int start = 0;
                    while (bufLen != start) {
                        ++numRows;
                        offsets[numRows] = start + ScrollingTextView.textPaint.breakText(current, start, bufLen - start, this.canvasWidth * this.width, null);
                        start = offsets[numRows];
                    }
                    // Rows go into consecutive slots from topLine's slot, wrapping to slot 0 past
                    // the end.
                    int resourcePos = (this.topLine % this.bitmaps.length + this.bitmaps.length) % this.bitmaps.length;
                    for (int i = 0; i < numRows; ++i) {
                        if (resourcePos >= this.bitmaps.length) {
                            resourcePos = 0;
                        }
                        Bitmap bitmap = this.bitmaps[resourcePos];
                        bitmap.eraseColor(0);
                        drawCanvas.setBitmap(bitmap);
                        final int len = offsets[i + 1] - offsets[i];
                        try {
                            drawCanvas.drawText(current, offsets[i], len, 0, this.lineHeight * 0.75F, ScrollingTextView.textPaint);
                        } catch (IndexOutOfBoundsException e) {
                            // ignore
                        }
                        this.bitmapPaints[resourcePos] = curPaint;

                        ++this.topLine;
                        ++resourcePos;
                    }
                }
                // The offset may not pass the row after the newest rendered one; reaching that
                // limit also stops the scroll.
                if (this.scrollOffset > this.topLine + 1) {
                    this.scrollOffset = this.topLine + 1;
                    this.speed = 0.0F;
                }
            }

            // Draw
            int yStart = (int) (this.bitmaps.length + this.scrollOffset);
            // alpha is scrollOffset's fractional part made non-negative; e.g. -2.25 % 1 is -0.25,
            // and (-0.25 + 1) % 1 gives 0.75. The bottom row shows only the top alpha fraction of
            // its bitmap.
            float alpha = this.scrollOffset % 1.0F;
            alpha = (alpha + 1.0F) % 1.0F;
            this.dstRect.set(this.bounds);
            // Moves both edges one pixel right, so the width is unchanged.
            this.dstRect.left += 1;
            this.dstRect.right += 1;
            this.dstRect.top = (int) (this.dstRect.bottom - this.lineHeight * alpha);
            this.srcRect.set(0, 0, this.bitmaps[0].getWidth(), (int) (alpha * this.lineHeight));
            // The bottom visible row is slot (int)(length + scrollOffset) - 1, wrapped positive;
            // each row above steps one slot back.
            int resourcePos = ((yStart - 1) % this.bitmaps.length + this.bitmaps.length) % this.bitmaps.length;
            // Example: 25 visible rows and alpha 0.5 start rowIndex at 25.5; the loop draws the
            // half bottom row and 24 full rows, leaving 0.5 for the top partial row.
            float rowIndex = linesPerScreen - alpha + 1.0F;
            try {
                while (rowIndex > 1.0F) {
                    Bitmap bitmap = this.bitmaps[resourcePos];
                    Paint paint = this.bitmapPaints[resourcePos];
                    canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, paint);

                    // After the partial bottom row, source and destination are full rows, stepped
                    // upward one row height each time.
                    this.srcRect.bottom = this.lineHeight;
                    this.dstRect.top -= this.lineHeight;
                    this.dstRect.bottom = this.dstRect.top + this.lineHeight;

                    --rowIndex;

                    --resourcePos;
                    if (resourcePos < 0) resourcePos = this.bitmaps.length - 1;
                }

                final Bitmap bmp = this.bitmaps[resourcePos];
                final Paint pnt = this.bitmapPaints[resourcePos];
                // The top row shows only the lower rowIndex fraction of its bitmap, clipped to the
                // panel's top edge.
                this.srcRect.top = (int) (this.lineHeight - rowIndex * this.lineHeight);
                this.dstRect.top = this.bounds.top;
                canvas.drawBitmap(bmp, this.srcRect, this.dstRect, pnt);
            } catch (final IndexOutOfBoundsException e) {
                // ignore
            }

            // Without buffering, a 10000-pixel scroll pushes the offset far ahead; the next
            // forward pass fills rows and clamps it at the newest row.
            if (!buffer) this.scroll(10000.0F);

            if (this.running) {
                // While following, keep scrolling until the offset reaches the newest row and the
                // scan catches up with the write index; since scroll rounds and then subtracts
                // one, speed s becomes s + 1, gaining a pixel per frame.
                if (this.scrollOffset < this.topLine + 1 || logBuf.getWriteIndex() != this.scanPos) {
                    this.scroll(1.5F + this.speed);
                    return true;
                }
            } else if (this.speed != 0.0F) {
                // Otherwise a leftover speed coasts, moving one pixel closer to 0 each frame.
                this.scroll(this.speed);
                return true;
            }
        }
        return false;
    }

    /**
     * Also restarts state: rows count from 0, reading begins at buffer position 0, following is
     * switched back on and every slot starts with defaultPaint.
     */
    private void allocBitmaps(final int num, final int height, final int width) {
        this.bitmaps = new Bitmap[num];
        this.bitmapPaints = new TintPaint[num];
        this.topLine = 0;
        this.running = true;
        this.scanPos = 0;
        for (int i = 0; i < num; ++i) {
            this.bitmaps[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            this.bitmapPaints[i] = ScrollingTextView.defaultPaint;
        }
    }

    /**
     * Dropping the ring makes the next drawLines reallocate it, which also resets topLine, scanPos
     * and running.
     */
    public final synchronized void reset() {
        this.bitmaps = null;
        this.bitmapPaints = null;
    }

    /**
     * Rounds movement to whole pixels and moves it one step toward zero, so anything rounding to
     * -1, 0 or 1 gives 0; e.g. 1.5 gives 1 and -3.4 gives -2. The offset then moves speed /
     * lineHeight rows unless the backward scan has hit its end.
     */
    public final void scroll(final float movement) {
        this.speed = Math.round(movement);
        if (this.speed >= 1.0F) this.speed -= 1.0F;
        else if (this.speed <= -1.0F) this.speed += 1.0F;
        else this.speed = 0.0F;
        if (!this.atEnd) {
            this.scrollOffset += this.speed / this.lineHeight;
        }
    }

    /**
     * Level paints picked by a line's first letter; static, so shared by every instance.
     */
    static TintPaint warnPaint;
    static TintPaint errorPaint;
    static TintPaint infoPaint;
    static TintPaint debugPaint;
    static TintPaint verbosePaint;
    /**
     * Paint for each ring slot, parallel to bitmaps.
     */
    private TintPaint[] bitmapPaints;

}
