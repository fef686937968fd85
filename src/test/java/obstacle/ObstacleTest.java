/*
 * Builds a unit square from a "x/y;..." point string and checks that checkCollision throws when a
 * circle's centre is inside it or the circle reaches an edge. A radius 0.5 circle at x=1.5 touches
 * the edge x=1 exactly and collides, while one at 1.6 stays 0.1 clear.
 */
package obstacle;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import exceptions.CollisionException;
import util.Circle;

class ObstacleTest {

	@Test
	void collidesWhenTheCentreIsInsideOrTheCircleReachesAnEdge() {
		Obstacle square = new Obstacle("0/0;1/0;1/1;0/1");
		assertThrows(CollisionException.class, () -> square.checkCollision(new Circle(0.5, 0.5, 0.1)));
		assertThrows(CollisionException.class, () -> square.checkCollision(new Circle(1.5, 0.5, 0.5)));
		// the closing edge from the last point back to the first
		assertThrows(CollisionException.class, () -> square.checkCollision(new Circle(-0.4, 0.5, 0.5)));
		assertDoesNotThrow(() -> square.checkCollision(new Circle(1.6, 0.5, 0.5)));
		assertDoesNotThrow(() -> square.checkCollision(new Circle(-0.6, 0.5, 0.5)));
	}
}
