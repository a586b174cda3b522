public class BoundingBox
{

    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private boolean pointsAdded;

    public BoundingBox()
    {
        minX = 0x7fffffff;
        minY = 0x7fffffff;
        maxX = 0x80000000;
        maxY = 0x80000000;
    }

    public void reset()
    {
        minX = 0x7fffffff;
        minY = 0x7fffffff;
        maxX = 0x80000000;
        maxY = 0x80000000;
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
        if (minX == 0x7fffffff)
        {
            return 0;
        } else
        {
            return minX;
        }
    }

    public int getMinY()
    {
        if (minY == 0x7fffffff)
        {
            return 0;
        } else
        {
            return minY;
        }
    }

    public int getWidth()
    {
        if (maxX == 0x80000000)
        {
            return 0;
        } else
        {
            return maxX - minX;
        }
    }

    public int getHeight()
    {
        if (maxY == 0x80000000)
        {
            return 0;
        } else
        {
            return maxY - minY;
        }
    }
}
