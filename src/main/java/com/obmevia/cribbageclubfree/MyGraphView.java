package com.obmevia.cribbageclubfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

class MyGraphView extends View {
    public int viewWidth;
    public int viewHeight;
    public int graphWidth = 0;
    public int graphHeight = 0;
    public int topMargin = 0;
    public int[][] pointY; 
    public float labelGap;
    public int pointCount; 
    public int leftPadding;
    public int pointSpacing; 
    public int pointSize; 
    public String[] xLabels;
    public String[] yLabels;
    public int[] labelYs;
    public int[] labelWidths;
    public int bottomY;
    public short chartStyle = 0; //0 = line
    public float textSize; 
    public float smallTextSize;
    public final Paint axisPaint = new Paint();
    public final Paint labelPaint;
    public final Paint xLabelPaint;
    public Paint line1Paint;
    public Paint line2Paint;

    /**
     * Both label paints copy axisPaint after its color is set, so labels share the axis color.
     * xLabelPaint copies labelPaint after the typeface is set, and setData later gives it its own,
     * smaller text size.
     */
    public MyGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint.setColor(context.getColor(R.color.black));
        labelPaint = new Paint(axisPaint);
        labelPaint.setTypeface(GameUtils.bodyTypeface);
        xLabelPaint = new Paint(labelPaint);
        line1Paint = new Paint();
        line2Paint = new Paint();
        line1Paint.setAntiAlias(true);
        line2Paint.setAntiAlias(true);
    }

    /**
     * Draws a filled circle of diameter pointSize centered on (x, y). The full 360-degree sweep
     * with useCenter true gives a solid disc.
     */
    public final void drawPoint(Canvas c, int x, int y, Paint p) {
        try{
            //Calculate upper left coordinates
            int halfPointSize = pointSize >> 1;
            int x0 = x - halfPointSize;
            int y0 = y - halfPointSize;

            c.drawArc(x0, y0, x0 + pointSize, y0 + pointSize, 0, 360, true, p);
        } catch (Exception ex){
            throw new RuntimeException(ex);
        }

    }

    /**
     * Needs viewWidth and viewHeight set first, because every size is derived from them. values[0]
     * and values[1] are the two series, and values[1] must be at least as long as values[0]. Any
     * exception is only printed, which can leave some fields updated from the new data and others
     * not.
     */
    public final void setData(int[][] values) {
        try{
            //first we need to figure out how many points we  have 
            pointCount = values[0].length;
            //calculate the point size based on the size of the view
            pointSize = (int)(0.08f * viewHeight);
            line1Paint.setStrokeWidth(pointSize * 0.3f);
            line2Paint.setStrokeWidth(pointSize * 0.3f);
            
            //add room at the top so that we have margin to display text
            topMargin = (int)(viewHeight * 0.05f);
            // graphHeight + topMargin equals bottomY, so the "0" label line sits exactly on the
            // bottom of the plot.
            graphHeight = viewHeight - topMargin - (int)(viewHeight * 0.2f);
            bottomY = viewHeight - (int)(viewHeight * 0.2f);

            //generate x axis labels 
            xLabels = new String[values[0].length];
            for(int i=0;i<values[0].length;i++){
                xLabels[i] = ""+(i+1);
            }

            int largestPoint = 0;
            // now calculate the largest point in our data set
            for(int i = 0;i<values[0].length;++i){
               if(values[0][i] > largestPoint)
                   largestPoint = values[0][i];
               if(values[1][i] > largestPoint)
                   largestPoint = values[1][i];
            }
            // Keeps the scale at least 0..5, so an all-zero or small data set still gets distinct
            // labels.
            largestPoint = Math.max(largestPoint, 5);

            //figure out the range for each label
            int labelValueRange = ((int)Math.ceil((double)largestPoint / 4));

            //calculate the ranges in y axis for straight lines based on the label
            textSize = graphHeight / 5f;
            labelPaint.setTextSize(textSize);
            smallTextSize = textSize * 0.8f;
            xLabelPaint.setTextSize(smallTextSize);
            // After the loop, currentValue is 5 * labelValueRange, one step above the top label.
            // Example: largest 17 gives range ceil(17/4) = 5, labels 0,5,10,15,20, and
            // currentValue 25.
            int currentValue = 0;
            int currentY = graphHeight + topMargin;
            //create our label arrays 
            yLabels = new String[5];
            labelYs = new int[5];
            labelWidths = new int[5];
            Rect rect = new Rect();
            // Labels step up by textSize, which is graphHeight / 5. So each range step spans a
            // fifth of graphHeight and the top label sits at 4/5 of it.
            for(int i = 0;i < yLabels.length;++i){
                //create the string array 
                yLabels[i] = ""+currentValue;
                labelYs[i] = currentY;
                //calculate the width of the label string
                labelPaint.getTextBounds(yLabels[i], 0, yLabels[i].length(), rect);
                labelWidths[i] = rect.width();
                //update our y for the next line 
                currentY = (int)(currentY - textSize);
                //increase the range for the next label
                currentValue += labelValueRange;
            }
            
            leftPadding = (int)(viewWidth * 0.1f);
            labelGap = (int)(leftPadding * 0.1f);
            graphWidth = viewWidth - leftPadding - (int)(viewWidth * 0.03f);
            //now calculate the point y coordinates; 
            pointSpacing = graphWidth / (pointCount + 1);
            pointY = new int[2][pointCount];
            for(int i=0;i<pointCount;i++){
                // Scaling by currentValue (5 ranges) matches the label spacing. With range 5, a
                // value of 10 lands 10/25 = 0.4 of graphHeight above bottomY.
                float percent = (float)values[0][i] / currentValue;
                float actualY = percent * graphHeight;
                //store the point position
                pointY[0][i] = (int)(bottomY - actualY);
            }
            for(int i=0;i<pointCount;i++){
                float percent = (float)values[1][i] / currentValue;
                float actualY = percent * graphHeight;
                //store the point position
                pointY[1][i] = (int)(bottomY - actualY);
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {       
        // Before setData runs, yLabels is null. The resulting exception is caught here, so nothing
        // is drawn.
        try{
            //draw the parts
            int startY = leftPadding;
            //set up the label axis lines and text 
            for(int i=0;i<yLabels.length;i++){
                // startY holds the x where the horizontal grid lines begin.
                canvas.drawLine(startY, labelYs[i], startY + graphWidth, labelYs[i], axisPaint);
                // The label is right-aligned, labelGap to the left of the axis. Adding 0.4 *
                // textSize to the baseline roughly centers the text on its line.
                canvas.drawText(yLabels[i], startY - labelWidths[i] - labelGap, labelYs[i] + (int)(textSize * 0.4f), labelPaint);
            }
            int curX = leftPadding + pointSpacing;
            //draw the x labels 
            Rect rect = new Rect();
            // Placed below the bottom by the text height plus half a point, so labels clear the
            // dots.
            int yLabelPosition = bottomY + (int)smallTextSize + (pointSize >> 1);
            for(int i=0;i<pointCount;i++){
                //calculate the width of the label string
                int xLabelWidth;
                xLabelPaint.getTextBounds(xLabels[i], 0, xLabels[i].length(), rect);
                xLabelWidth = rect.width();
                //center the label under the point
                int x = curX - (xLabelWidth >> 1);
                canvas.drawText(xLabels[i], x, yLabelPosition, xLabelPaint);
                //update for the next label
                curX += pointSpacing;
            }
            
            // Only styles 0 and 1 draw data. Any other value leaves just the grid and labels.
            if(chartStyle == 0){
                startY = leftPadding;
                // Starts at the x of point 1. Each segment runs back one spacing to the previous
                // point.
                int pointX = startY + (pointSpacing * 2);
                //draw the line 
                for(int i=1;i<pointCount;i++){
                    canvas.drawLine(pointX - pointSpacing,pointY[0][i-1], pointX, pointY[0][i], line1Paint);
                    canvas.drawLine(pointX - pointSpacing,pointY[1][i-1], pointX, pointY[1][i], line2Paint);
                    pointX += pointSpacing;
                }
                //draw the points
                pointX = leftPadding + pointSpacing;
                for(int i=0;i<pointCount;i++){
                    drawPoint(canvas, pointX, pointY[0][i], line1Paint);
                    drawPoint(canvas, pointX, pointY[1][i], line2Paint);
                    pointX += pointSpacing;
                }
            } else if(1 == chartStyle){
                // Series 0 is drawn as a bar just left of the point x and series 1 just right of
                // it, each pw wide.
                final int pw = pointSize;
                startY = leftPadding;
                int pointX = startY + pointSpacing;
                //draw double bar
                for(int i=0;i<pointCount;i++){
                	// A zero value puts pointY on bottomY, which would give a zero-height
                	// rectangle. The -1 keeps a one-pixel bar visible.
                	if( bottomY == pointY[0][i] )
						canvas.drawRect(pointX - pw, pointY[0][i]-1, pointX, bottomY, line1Paint);
					else
						canvas.drawRect(pointX - pw, pointY[0][i], pointX, bottomY, line1Paint);
                	if( bottomY == pointY[1][i] )
						canvas.drawRect(pointX, pointY[1][i]-1, pointX + pw, bottomY, line2Paint);
					else
						canvas.drawRect(pointX, pointY[1][i], pointX + pw, bottomY, line2Paint);
                	
                	pointX += pointSpacing;
                }
             } 

        } catch (Exception ex) {
            ex.printStackTrace();
        }   
    }
    
}
