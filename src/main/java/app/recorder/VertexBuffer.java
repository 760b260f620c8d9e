package app.recorder;

public class VertexBuffer
{
	/**
	 * Room for 10,000 x,y pairs; adding past that throws ArrayIndexOutOfBoundsException.
	 */
	public float[] data = new float[20000];
	public int position, count;

	// Appends an (x, y) pair at the current position
	public void add(float x, float y)
	{
		data[position] = x;
		data[position + 1] = y;
		position += 2;
	}
}
