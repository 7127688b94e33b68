/*
 * Logs in, opens the main menu and checks its header and logout button, then loads every binding
 * class named by a file in the source databinding folder and calls its static
 * inflate(LayoutInflater) by reflection with the menu's inflater.
 */
package ru.talleria.kaskadmobile;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest extends FreshApp {

    @Test
    public void loggedInMenuShowsItsHeaderAndEveryBoundLayoutBindsInIt() throws Exception {
        Screens.logIn(1, "Иванов И.И.", 1);
        MainActivity main = Screens.mainMenu();
        assertFalse(main.isFinishing());
        assertEquals("Главное меню", Screens.text(main, R.id.headerText));
        assertEquals(View.VISIBLE, main.findViewById(R.id.logout).getVisibility());
        // Each binding's inflate binds the layout it names; a missing id or a wrong view type throws.
        for (File file : new File("src/main/java/ru/talleria/kaskadmobile/databinding").listFiles()) {
            Class<?> binding = Class.forName("ru.talleria.kaskadmobile.databinding." + file.getName().replace(".java", ""));
            try {
                binding.getMethod("inflate", LayoutInflater.class).invoke(null, main.getLayoutInflater());
            } catch (InvocationTargetException e) {
                // Rethrowing the cause under the binding's name reports the layout's own error
                // instead of the reflection wrapper.
                throw new AssertionError(binding.getSimpleName(), e.getCause());
            }
        }
    }
}
