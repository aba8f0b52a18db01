// Stand-in for brigadier's ArgumentCommandNode: a node that reads a typed argument.
package com.mojang.brigadier.tree;

import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        // Reading nothing counts as no match, and syntax errors become false, where brigadier's
        // node parse throws CommandSyntaxException.
        try {
            T value = type.parse(reader);
            if (reader.getCursor() == start) return false;
            arguments.put(name, value);
            return true;
        } catch (CommandSyntaxException e) {
            return false;
        }
    }
}
