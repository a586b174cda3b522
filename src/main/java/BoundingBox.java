/**
 * Grows to the smallest rectangle covering every area passed to include. For example, include(10,
 * 20, 5, 5) then include(0, 0, 2, 2) gives minX 0, minY 0, width 15 and height 25. Before the
 * first include, or after reset, every getter returns 0 and hasPoints is false.
 */
public class BoundingBox
{

    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private boolean pointsAdded;

    public BoundingBox()
    {
        // The extremes start inverted so that the first include sets all four bounds.
        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;
    }

    public void reset()
    {
        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;
        pointsAdded = false;
    }

    public void include(int x, int y, int w, int h)
    {
        if (x < minX)
        {
            minX = x;
        }
        if (y < minY)
        {
            minY = y;
        }
        // The maximum is kept as the exclusive edge x + w, so the width is simply maxX - minX.
        if (x + w > maxX)
        {
            maxX = x + w;
        }
        if (y + h > maxY)
        {
            maxY = y + h;
        }
        pointsAdded = true;
    }

    public boolean hasPoints()
    {
        return pointsAdded;
    }

    public int getMinX()
    {
        if (minX == Integer.MAX_VALUE)
        {
            return 0;
        } else
        {
            return minX;
        }
    }

    public int getMinY()
    {
        if (minY == Integer.MAX_VALUE)
        {
            return 0;
        } else
        {
            return minY;
        }
    }

    public int getWidth()
    {
        if (maxX == Integer.MIN_VALUE)
        {
            return 0;
        } else
        {
            return maxX - minX;
        }
    }

    public int getHeight()
    {
        if (maxY == Integer.MIN_VALUE)
        {
            return 0;
        } else
        {
            return maxY - minY;
        }
    }
}
