package app.refresh
