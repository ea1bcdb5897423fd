/*
 * A Runnable with two modes fixed by the constructor. Mode 0 passes both booleans to
 * CardPile.update. Mode 1 runs the wrapped Runnable unless flag was set first.
 */
package app.signal;

public final class ConditionalRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public boolean flag;
    public boolean ran;

    public ConditionalRunnable(CardPile target, boolean flag, boolean ran) {
        this.mode = 0;
        this.target = target;
        this.flag = flag;
        this.ran = ran;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CardPile receiver = (CardPile) target;
                boolean withTransparent = flag;
                boolean runAway = ran;
                receiver.update(withTransparent, runAway);
                return;
            default:
                // Setting flag before run skips the call. In that case ran stays false; otherwise
                // it is set before the wrapped Runnable starts.
                if (flag) return;
                ran = true;
                ((Runnable) target).run();
        }
    }

    public ConditionalRunnable(Runnable runnable) {
        this.mode = 1;
        this.target = runnable;
    }
}
