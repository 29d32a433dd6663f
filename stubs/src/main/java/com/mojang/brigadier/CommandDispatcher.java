// Replacement for Brigadier's CommandDispatcher: registers command trees and runs a command line against a source.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /**
     * Walks the tree word by word. A literal child that matches the next word is taken before any
     * argument child; otherwise the first argument child that parses is taken.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.getString().charAt(reader.getCursor()) != ' ') throw new CommandSyntaxException("Expected whitespace at position " + reader.getCursor());
                reader.setCursor(reader.getCursor() + 1);
            }
            node = next(node, reader, arguments);
        }
        if (node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> next(CommandNode<S> node, StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        CommandNode<S> literal = node.getChildren().get(word);
        if (literal != null && literal.getType() == null) return literal;
        // Only the first argument child in map order is tried, and its parse failure propagates.
        // Brigadier, by contrast, tries every argument child and keeps the best parse.
        for (CommandNode<S> child : node.getChildren().values()) {
            if (child.getType() == null) continue;
            reader.setCursor(start);
            arguments.put(child.getName(), child.getType().parse(reader));
            return child;
        }
        throw new CommandSyntaxException("Unknown or incomplete command at position " + start + ": " + reader.getString());
    }
}
