package com.bramevan.housekeeper.module.ui.reception;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.UserManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backoffice.BackOffice;
import rx.Observable;

import static org.junit.Assert.assertTrue;

/**
 * The shop's front desk for the reception job tests: the stand-in back office answering from the
 * job's folder, a logged-in user with the shop's module permissions, and reading the screens.
 */
class FrontDesk {
    final BackOffice backOffice;
    final Host host = new Host(RuntimeEnvironment.getApplication());

    FrontDesk(String job) throws IOException {
        backOffice = new BackOffice(new File("src/test/resources/backoffice/" + job)).start();
        host.logIn(backOffice.baseUrl());
        await(PermissionManager.getInstance().getModulePermission());
    }

    void stop() throws IOException {
        UserManager.getInstance().logout();
        backOffice.stop();
    }

    /** The first value of the observable, running the main looper while it is awaited. */
    <T> T await(Observable<T> observable) {
        List<T> values = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        observable.subscribe(values::add, errors::add);
        waitFor(() -> !values.isEmpty() || !errors.isEmpty());
        if (!errors.isEmpty()) {
            throw new AssertionError("calls: " + paths(), errors.get(0));
        }
        return values.get(0);
    }

    /** Runs the app (screens and network) until done holds, 10 s at most. */
    void waitFor(BooleanSupplier done) {
        host.waitFor(done);
    }

    /** Runs the app until the screen of the type is in front. */
    @SuppressWarnings("unchecked")
    <A extends Activity> A next(Class<A> type) {
        Activity current = host.runUntil(type, 10000);
        assertTrue("in front: " + current, type.isInstance(current));
        return (A) current;
    }

    List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (BackOffice.Call call : backOffice.calls()) {
            paths.add(call.path);
        }
        return paths;
    }

    /** The calls to the path, in order. */
    List<BackOffice.Call> calls(String path) {
        List<BackOffice.Call> found = new ArrayList<>();
        for (BackOffice.Call call : backOffice.calls()) {
            if (call.path.endsWith(path)) {
                found.add(call);
            }
        }
        return found;
    }

    /** The view the list shows at the position, as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The list's own view at the position, after laying the list out at full height. */
    static View shown(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View root, int id) {
        return Host.text(root, id);
    }

    static String text(Activity screen, int id) {
        return Host.text(screen, id);
    }
}
