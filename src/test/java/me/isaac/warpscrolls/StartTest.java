/*
 * Checks plugin start-up: enabling writes config.yml, registers the scroll and binder shaped
 * recipes from it under namespaced keys, and hooks up /wps. An ingredient that the shape never
 * uses only produces a warning.
 */
package me.isaac.warpscrolls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enablesWithConfigRecipesAndCommand() {
        assertTrue(new File("plugins/WarpScrolls/config.yml").exists());

        ShapedRecipe scroll = server.getRecipe(main.getScrollRecipeKey());
        assertEquals("warpscrolls:scroll_recipe", main.getScrollRecipeKey().toString());
        // Spaces in the shape rows are empty cells, and the scroll recipe yields 4 paper items.
        assertArrayEquals(new String[]{" P ", "PEP", " P "}, scroll.getShape());
        assertEquals(Map.of('P', Material.PAPER, 'E', Material.ENDER_PEARL), scroll.getIngredientMap());
        assertEquals(4, scroll.getResult().getAmount());
        assertEquals(Material.PAPER, scroll.getResult().getType());

        ShapedRecipe binder = server.getRecipe(main.getBinderRecipeKey());
        assertEquals("warpscrolls:binder_recipe", main.getBinderRecipeKey().toString());
        assertArrayEquals(new String[]{"LLL", "LBL", "LLL"}, binder.getShape());
        assertEquals(Map.of('L', Material.LEATHER, 'B', Material.BOOK), binder.getIngredientMap());
        assertEquals(Material.BOOK, binder.getResult().getType());

        // Getting any reply after /wps shows that the command was registered.
        server.dispatchCommand(player, "/wps");
        assertTrue(player.messages.get(0).contains("WarpScrolls Commands"));
    }

    @Test
    void ingredientOutsideTheShapeWarnsAndTheRecipeStillRegisters() throws IOException {
        File config = new File("plugins/WarpScrolls/config.yml");
        // Adds an X ingredient to the scroll recipe, matched by the six-space indentation of the E
        // line.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("      E: ENDER_PEARL", "      E: ENDER_PEARL\n      X: STONE"));
        List<String> warnings = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }
            public void flush() {}
            public void close() {}
        };
        // The handler sits on the logger named WarpScrolls, which gets the plugin's warnings, and
        // is removed in finally so later tests do not add to this list.
        Logger logger = Logger.getLogger("WarpScrolls");
        logger.addHandler(handler);
        try {
            restart();
        } finally {
            logger.removeHandler(handler);
        }

        // Exactly one warning is logged, and the unused X is left out of the registered ingredient
        // map.
        assertEquals(List.of("Scroll.Recipe.Ingredients.X is never used in the recipe shape!"), warnings);
        assertEquals(Map.of('P', Material.PAPER, 'E', Material.ENDER_PEARL), server.getRecipe(main.getScrollRecipeKey()).getIngredientMap());
    }
}
