// Stand-in for brigadier's CommandDispatcher (not served by any registry): the command tree, and
// running a typed line against it.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(root, new StringReader(input), source, arguments);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return command.run(new CommandContext<>(source, arguments));
    }

    /**
     * The command at the end of the first path that reads the rest of the line, from a node read
     * up to the cursor; null when none does. A literal that matches the next word is the only
     * child tried, and a child whose requirement refuses the source is skipped.
     */
    private Command<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        if (!reader.canRead()) return node.getCommand();
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            reader.setCursor(start);
            if (child instanceof LiteralCommandNode && child.parse(reader, arguments)) {
                candidates = List.of(child);
                break;
            }
            if (child instanceof ArgumentCommandNode) candidates.add(child);
        }
        for (CommandNode<S> child : candidates) {
            reader.setCursor(start);
            Map<String, Object> parsed = new HashMap<>(arguments);
            if (!child.canUse(source) || !child.parse(reader, parsed)) continue;
            Command<S> command = find(child, reader, source, parsed);
            if (command != null) {
                arguments.putAll(parsed);
                return command;
            }
        }
        return null;
    }
}
