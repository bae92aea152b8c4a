/*
 * Abstract factory whose single method create returns an ILogin implementation.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.login;

public abstract class AbsLoginFactory {
    public abstract ILogin create();
}
