<!DOCTYPE html>
<!-- User agreement page served by the local backend stand-in (stubs/localserver). -->
<html><head><meta charset="utf-8"><title>User agreement</title></head>
<body><h1>User agreement</h1><p>Page served by the local backend stand-in (stubs/localserver).</p></body></html>
