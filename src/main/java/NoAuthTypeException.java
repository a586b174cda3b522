/**
 * A checked exception with a fixed message. BuyForm catches it from the AuthScreen constructor.
 */
public class NoAuthTypeException extends Exception {

	public NoAuthTypeException() {
		super("there is no authentication type for this situation of user");
	}
}
