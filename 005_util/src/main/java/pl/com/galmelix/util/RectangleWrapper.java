package pl.com.galmelix.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Klasa opakowujaca prostokatna ramke.
 */
public class RectangleWrapper
{
	// lewy gorny rog
	private Point leftTopPoint = null;
	// prawy dolny rog
	private Point rightBottomPoint = null;
	
	/**
	 * Konstruktor.
	 * @param p1 - pierwszy wierzcholek.
	 * @param p2 - drugi wierzcholek.
	 */
	public RectangleWrapper(Point p1, Point p2)
	{
		// Points are stored as given, not copied, so the caller keeps a shared reference until
		// sortPoint replaces them.
		ParameterValidator.assertNotNull("p1", p1);
		ParameterValidator.assertNotNull("p2", p2);
		this.leftTopPoint = p1;
		this.rightBottomPoint = p2;
		sortPoint();
	}

	/**
	 * Konstruktor.
	 * @param point - lewy gorny rog.
	 * @param width - szerokosc.
	 * @param height - wysokosc.
	 */
	public RectangleWrapper(Point point, int width, int height)
	{
		ParameterValidator.assertNotNull("point", point);
		this.leftTopPoint = point;
		// A negative width or height is allowed; sortPoint then swaps the corners. For example
		// (10,10) with width -4 gives (6,10)->(10,10).
		this.rightBottomPoint = new Point(point.x+width, point.y+height);
		sortPoint();
	}
	
	/**
	 * @return the leftTopPoint
	 */
	public Point getLeftTopPoint() {
		// Returns the internal Point, so changing it from outside skips sortPoint.
		return leftTopPoint;
	}
	
	/**
	 * @param leftTopPoint the leftTopPoint to set
	 */
	public void setLeftTopPoint(Point leftTopPoint) {
		ParameterValidator.assertNotNull("leftTopPoint", leftTopPoint);
		this.leftTopPoint = leftTopPoint;
		sortPoint();
	}

	/**
	 * @return the rightBottomPoint
	 */
	public Point getRightBottomPoint() {
		return rightBottomPoint;
	}

	/**
	 * @param rightBottomPoint the rightBottomPoint to set
	 */
	public void setRightBottomPoint(Point rightBottomPoint) {
		ParameterValidator.assertNotNull("rightBottomPoint", rightBottomPoint);
		this.rightBottomPoint = rightBottomPoint;
		sortPoint();
	}

	/**
	 * @return the leftBottomPoint
	 */
	public Point getLeftBottomPoint() {
		// A new Point each call, so changing it does not alter the rectangle.
		return new Point(this.leftTopPoint.x, this.rightBottomPoint.y);
	}

	/**
	 * @return the rightTopPoint
	 */
	public Point getRightTopPoint() {
		return new Point(this.rightBottomPoint.x, this.leftTopPoint.y);
	}

	/**
	 * Zwraca szerokosc.
	 * @return szerokosc.
	 */
	public int getWidth()
	{
		return this.rightBottomPoint.x - this.leftTopPoint.x;
	}
	
	/**
	 * Ustala szerokosc.
	 * @param width - szerokosc.
	 */
	public void setWidth(int width)
	{
		// The x of rightBottomPoint is changed in place, which also affects any outside holder of
		// that Point.
		this.rightBottomPoint.x = this.leftTopPoint.x + width;
		sortPoint();
	}
	
	/**
	 * Zwraca wysokosc.
	 * @return wysokosc.
	 */
	public int getHeight()
	{
		return this.rightBottomPoint.y - this.leftTopPoint.y;
	}
	
	/**
	 * Ustala wysokosc.
	 * @param height - wysokosc.
	 */
	public void setHeight(int height)
	{
		this.rightBottomPoint.y = this.leftTopPoint.y + height;
		sortPoint();
	}
	
	/**
	 * Zwraca rozmiar.
	 * @return rozmiar.
	 */
	public Dimension getSize()
	{
		return new Dimension(getWidth(), getHeight());
	}
	
	/**
	 * Ustala rozmiar.
	 * @param width - szerokosc.
	 * @param height - wysokosc.
	 */
	public void setSize(int width, int height)
	{
		// Both sides are set before sortPoint, so the corners are normalised once.
		this.rightBottomPoint.x = this.leftTopPoint.x + width;
		this.rightBottomPoint.y = this.leftTopPoint.y + height;
		sortPoint();
	}
	
	/**
	 * Ustala rozmiar.
	 * @param size - rozmiar.
	 */
	public void setSize(Dimension size)
	{
		ParameterValidator.assertNotNull("size", size);
		setSize(size.width, size.height);
	}

	/**
	 * Przesuwa prostokat o dany wektor.
	 * @param x - przesuniecie pozioma.
	 * @param y - przesuniecie pionowe.
	 */
	public void move(int x, int y)
	{
		// Moving both corners keeps the size, so sortPoint will not swap here unless int overflow
		// occurs.
		this.leftTopPoint.x += x;
		this.leftTopPoint.y += y;
		this.rightBottomPoint.x += x;
		this.rightBottomPoint.y += y;
		sortPoint();
	}
	
	/**
	 * Przesuwa lewy gorny rog o dany wektor.
	 * @param x - przesuniecie pozioma.
	 * @param y - przesuniecie pionowe.
	 */
	public void moveLeftTopPoint(int x, int y)
	{
		this.leftTopPoint.x += x;
		this.leftTopPoint.y += y;
		sortPoint();
	}

	/**
	 * Przesuwa prawy dolny rog o dany wektor.
	 * @param x - przesuniecie pozioma.
	 * @param y - przesuniecie pionowe.
	 */
	public void moveRightBottomPoint(int x, int y)
	{
		this.rightBottomPoint.x += x;
		this.rightBottomPoint.y += y;
		sortPoint();
	}
	
	/**
	 * Przesuwa lewy dolny rog o dany wektor.
	 * @param x - przesuniecie pozioma.
	 * @param y - przesuniecie pionowe.
	 */
	public void moveLeftBottomPoint(int x, int y)
	{
		// Left bottom is not stored; it is leftTopPoint.x together with rightBottomPoint.y.
		this.leftTopPoint.x += x;
		this.rightBottomPoint.y += y;
		sortPoint();
	}
	
	/**
	 * Przesuwa prawy gorny rog o dany wektor.
	 * @param x - przesuniecie pozioma.
	 * @param y - przesuniecie pionowe.
	 */
	public void moveRightTopPoint(int x, int y)
	{
		// Right top is rightBottomPoint.x together with leftTopPoint.y.
		this.leftTopPoint.y += y;
		this.rightBottomPoint.x += x;
		sortPoint();
	}
	
	/**
	 * Czy ramka zawiera dany punkt.
	 * @param point - punkt.
	 */
	public boolean contains(Point point)
	{
		ParameterValidator.assertNotNull("point", point);
		// Edges are inclusive on all four sides, unlike java.awt.Rectangle.contains.
		return this.leftTopPoint.x <= point.x && point.x <= this.rightBottomPoint.x && this.leftTopPoint.y <= point.y && point.y <= this.rightBottomPoint.y;
	}
	
	/**
	 * Zwraca instancje klasy Rectangle reprezentujaco dana ramke.
	 * @return instancja klasy Rectangle.
	 */
	public Rectangle toAWTRectangle()
	{
		// Width and height are never negative after sortPoint.
		return new Rectangle(this.leftTopPoint.x, this.leftTopPoint.y, getWidth(), getHeight());
	}
	
	/**
	 * Zwraca reprezentacje wspolrzenych ramki.
	 * @return reprezentacje wspolrzenych ramki.
	 */
	@Override
	public String toString() 
	{
		return "(" + this.leftTopPoint.x + ", " + this.leftTopPoint.y + ") -> (" + this.rightBottomPoint.x + ", " + this.rightBottomPoint.y + ")";
	}

	/**
	 * Sortowanie punktow czyli zamiana wartosci gdy leftTopPoint jest na prawo lub ponizej rightBottomPoint.
	 */
	private void sortPoint()
	{
		// Points are swapped only when they are out of order; otherwise the same objects are kept.
		if (this.rightBottomPoint.x < this.leftTopPoint.x || this.rightBottomPoint.y < this.leftTopPoint.y)
		{
			int x1 = Math.min(this.leftTopPoint.x, this.rightBottomPoint.x);
			int y1 = Math.min(this.leftTopPoint.y, this.rightBottomPoint.y);
			int x2 = Math.max(this.leftTopPoint.x, this.rightBottomPoint.x);
			int y2 = Math.max(this.leftTopPoint.y, this.rightBottomPoint.y);
			// New Points are made so the swap does not change the objects the caller passed in.
			this.leftTopPoint = new Point(x1, y1);
			this.rightBottomPoint = new Point(x2, y2);
		}
	}
}
