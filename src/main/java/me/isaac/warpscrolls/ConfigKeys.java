/*
 * Maps each setting to its dotted path in the plugin's YAML config, read through `main.yaml` with
 * `ConfigKeys.X.key`. Path segments may contain spaces, as in "Output Amount".
 */
package me.isaac.warpscrolls;

public enum ConfigKeys {

SCROLL_RECIPE_INGREDIENTS("Scroll.Recipe.Ingredients"),
SCROLL_RECIPE_SHAPE("Scroll.Recipe.Shape"),
SCROLL_RECIPE_OUTPUT("Scroll.Recipe.Output Amount"),
SCROLL_WRITE_OVER("Scroll.Write Over"),
SCROLL_NAME("Scroll.Name"),
SCROLL_UNSET_LORE("Scroll.Unset Lore"),
SCROLL_SET_LORE("Scroll.Set Lore"),
    //BINDER
BINDER_RECIPE_INGREDIENTS("Binder.Recipe.Ingredients"),
BINDER_RECIPE_SHAPE("Binder.Recipe.Shape"),
//TELEPORT
TELEPORT_SAFE("Teleport.Safe"),
TELEPORT_SAFE_DISTANCE("Teleport.Safe Distance"),
TELEPORT_DELAY("Teleport.Delay"),
TELEPORT_CANCEL_ON_MOVE("Teleport.Cancel On Move"),
TELEPORT_BAR("Teleport.Bar.Enabled"),
TELEPORT_BAR_COLOR("Teleport.Bar.Color"),
TELEPORT_BAR_STYLE("Teleport.Bar.Style"),
TELEPORT_PARTICLES("Teleport.Particles"),
//MESSAGE
MESSAGE_DUPLICATE_TEMPLATE("Message.Duplicate.Template"),
MESSAGE_DUPLICATE_SCROLL("Message.Duplicate.Scroll"),
MESSAGE_BOSS_BAR_TEXT("Message.Boss Bar Text"),
MESSAGE_NO_EMPTY_SCROLL("Message.No Empty Scroll"),
MESSAGE_PREFIX("Message.Prefix"),

    ;


    ConfigKeys(String key) {
        this.key = key;
    }

    /**
     * The full config path; its dots separate nested sections, so "Teleport.Bar.Enabled" is
     * `Enabled` under `Bar` under `Teleport`.
     */
    public final String key;

}
